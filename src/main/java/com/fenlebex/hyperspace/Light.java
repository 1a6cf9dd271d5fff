/*
 * Builds one flat glow shape for OpenGL ES fixed-point drawing: a centre vertex with alpha a and
 * four corners with alpha 0, joined as a four-triangle fan, so smooth shading fades the colour
 * outward. The constructor fills direct, native-order buffers once, and Draw only binds the vertex
 * and colour buffers and issues the indexed draw while active is nonzero.
 */
package com.fenlebex.hyperspace;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Light
{
	private IntBuffer   mVertexBuffer;
	private IntBuffer   mColorBuffer;
	private IntBuffer   mTexBuffer;
	private ShortBuffer   mIndexBuffer;
	static int z0 = 0x800;
	int active = 1;
    int i, j;
    public int x, y, w, h, z;
    public int texnum;
    Sprite2D parent;

    public void destroy(){}
    
    /**
     * x, y, w and h are only stored; the geometry puts every vertex at height _d on y and spreads
     * _w and _h over the x–z plane, centred on the origin.
     */
    public Light( int _x, int _y, int _d, int _w, int _h, int r, int g, int b, int a )
    {
        x = _x;
        y = _y;
        w = _w;  
        h = _h;
        
    	int vertex[] = new int[15];
        // One RGBA entry per vertex, in vertex order: the centre keeps a and the four corners get
        // alpha 0. These values are read as GL_FIXED, so 0x10000 is full intensity.
        int colour[] = 
		{
			r, g, b,  a,
			r, g, b,  0,
			r, g, b,  0,
			r, g, b,  0,
			r, g, b,  0,
    	};
        int texs[] = new int[10];
        short index[] = new short[12];

    	index[1] = 1;
    	index[2] = 2;
    	index[4] = 2;
    	index[5] = 3;
    	index[7] = 3;
    	index[8] = 4;
    	index[10] = 4;
    	index[11] = 1;
    	
    	int p=0;
    	vertex[p++] = (0);
		vertex[p++] = (_d);
		vertex[p++] = (0);
		
    	// The corners sit at half width and half height. With _w = 100 and _h = 60 they are
    	// (-50,_d,-30), (50,_d,-30), (50,_d,30) and (-50,_d,30); odd sizes truncate toward zero.
    	vertex[p++] = (-_w/2);
		vertex[p++] = (_d);
		vertex[p++] = (-_h/2);
		
		vertex[p++] = (_w/2);
		vertex[p++] = (_d);
		vertex[p++] = (-_h/2);
		
		vertex[p++] = (_w/2);
		vertex[p++] = (_d);
		vertex[p++] = (_h/2);
		
		vertex[p++] = (-_w/2);
		vertex[p++] = (_d);
		vertex[p++] = (_h/2);
		
		// Buffers to be passed to gl*Pointer() functions
        // must be direct, i.e., they must be placed on the
        // native heap where the garbage collector cannot
        // move them.
        //
        // Buffers with multi-byte datatypes (e.g., short, int, float)
        // must have their byte order set to native order
        
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertex);
        mVertexBuffer.position(0);
        
        ByteBuffer cbb = ByteBuffer.allocateDirect(colour.length*4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asIntBuffer();
        mColorBuffer.put(colour);
        mColorBuffer.position(0);
        
		// This block overwrites all 12 entries set above, giving triangles (0,1,2), (0,2,3),
		// (0,3,4) and (0,4,1), each sharing the centre vertex.
		p=0;
        short f = 0; // starting index
        index[p++] = f;
        index[p++] = (short) (f+1);
        index[p++] = (short) (f+2);
        index[p++] = f;
        index[p++] = (short) (f+2);
        index[p++] = (short) (f+3);
        index[p++] = f;
        index[p++] = (short) (f+3);
        index[p++] = (short) (f+4);
        index[p++] =   f;
        index[p++] = (short) (f+4);
        index[p++] = (short) (f+1);
        
        p = 0;
        texs[p++] = 0x00000;
        texs[p++] = 0x10000;
		texs[p++] = 0x10000;
		texs[p++] = 0x10000;
		texs[p++] = 0x00000;
		texs[p++] = 0x00000;		
		texs[p++] = 0x10000;
		texs[p++] = 0;
		
		ByteBuffer tbb = ByteBuffer.allocateDirect(texs.length*4);
		tbb.order(ByteOrder.nativeOrder());
        mTexBuffer = tbb.asIntBuffer();
        mTexBuffer.put(texs);
        mTexBuffer.position(0);
 
        ByteBuffer ibb = ByteBuffer.allocateDirect(index.length*2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(index);
        mIndexBuffer.position(0);
    }

    public void Draw( GL10 gl )
    {
		// The vertex and colour array client states must already be enabled, because this method
		// sets only the pointers.
		if( active != 0 )
		{
		gl.glFrontFace(GL10.GL_CW);
		
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer );
        gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer );

		// A count of 12 indices draws the four triangles and must match the index buffer length.
		gl.glDrawElements( GL10.GL_TRIANGLES, 12, GL10.GL_UNSIGNED_SHORT, mIndexBuffer  );
		}
    }    
    
    public void AddGizmo( Menu menu, int id, int x_pcent, int y_pcent )
    {
    	int _x, _y;
    	_x = (w * x_pcent) / 100;
    	_y = (h * y_pcent) / 100;
   }
    
}
