/*
 * Builds a flat, half-transparent black quad of size w by h centred on the origin and draws it at
 * (x, y). Its data is stored in direct, native-order fixed-point buffers for OpenGL ES 1.0. The
 * constructor fills every buffer once, and Draw only sets pointers and issues one indexed draw, so
 * the caller must have enabled the vertex, colour and texture-coordinate arrays.
 */
package com.fenlebex.hyperspace;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Shadow {   

    private IntBuffer   mVertexBuffer;
    private IntBuffer mColorBuffer;
    private IntBuffer mTexBuffer;
    private ShortBuffer   mIndexBuffer;
    
    public int x, y, z, w, h;
    int i, j;
    
    Object parent;
    
    public Shadow(int x, int y, int z, int w, int h)
    {
    	this.x = x;
    	this.y = y;
    	this.z = z;
    	this.w = w;
    	this.h = h;
    	
		   // The corners lie in the x-z plane with y = 0, so the quad stays flat until Draw
		   // rotates it.
		   int vertices[] = new int[] {
				  -w/2,   0,   h/2, // 0. left-front
				  w/2,    0,   h/2, // 1. right-front
				  -w/2,   0,   -h/2, // 2. left-back
				  w/2,    0,  -h/2   // 3. right-back
				 };
		   
			 // Black at half opacity
			 int colors[] = new int[] {
					    0, 0, 0, 65536/2, //a
					    0, 0, 0, 65536/2, //b
					    0, 0, 0, 65536/2, //c
					    0, 0, 0, 65536/2,  //d
					 };

			// Two triangles cover the quad: left-front, left-back, right-back, and left-front,
			// right-back, right-front.
			short[] indices = new short[] {0, 2, 3, 0, 3, 1};

	        ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		       byteBuf.order(ByteOrder.nativeOrder());
		       mVertexBuffer = byteBuf.asIntBuffer();
		       // put moves the position to the end and GL reads from the current position, so the
		       // next line rewinds it; the other buffers are rewound the same way.
		       mVertexBuffer.put(vertices);
		       ((Buffer) mVertexBuffer).position(0);
		       
		       byteBuf = ByteBuffer.allocateDirect(colors.length * 4);
		       byteBuf.order(ByteOrder.nativeOrder());
		       mColorBuffer = byteBuf.asIntBuffer();
		       mColorBuffer.put(colors);
		       ((Buffer) mColorBuffer).position(0);
		
		       ByteBuffer iByteBuf = ByteBuffer.allocateDirect(indices.length * 2);
		       iByteBuf.order(ByteOrder.nativeOrder());
		       mIndexBuffer = iByteBuf.asShortBuffer();
		       mIndexBuffer.put(indices);
		       ((Buffer) mIndexBuffer).position(0);

		   	// Fixed-point texture coordinates, 65536 = 1.0
		   	int texes[] = new int[] {
		   			0, 0,
		   			65536, 0,
		   			0, 65536,
		   			65536, 65536
		   	 };
		   	
		    ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length * 4);
	        tbb.order(ByteOrder.nativeOrder());
	        mTexBuffer = tbb.asIntBuffer();
	        mTexBuffer.put(texes);
	        ((Buffer) mTexBuffer).position(0);

    }
    
    public void Draw(GL10 gl) {
    	
    	// Translates and rotates the current matrix without saving it, so the caller's matrix
    	// after Draw includes these changes.
    	gl.glTranslatex(x, y, 5504);    	
    	// Angles are fixed-point degrees at 65536 per degree, so -5898240 is -90 degrees about x,
    	// which turns the x-z quad into the x-y plane.
    	gl.glRotatex(-5898240, 65536, 0, 0);
    	
    	// Clockwise winding makes the triangles listed in indices front-facing.
    	gl.glFrontFace(GL10.GL_CW);
        
        // Tell OpenGL where our vertices and texture coordinates are located (GL_FIXED)
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);
        gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);

        // Tell OpenGL which vertices shall be connected by forming triangles 
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }
}
