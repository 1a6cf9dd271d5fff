/*
 * Builds a half-transparent black textured quad in 16.16 fixed point, where one is 0x10000,
 * centered on its origin with size w by h. The constructor fills four direct buffers once; Draw
 * points GL at them and binds Global.textures[texnum], which starts at 10.
 */
package com.fenlebex.hyperspace;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Rect {
	private IntBuffer   mVertexBuffer;
	private IntBuffer   mColorBuffer;
	private ShortBuffer  mIndexBuffer;
	private IntBuffer   mTexBuffer;
	public int x,y,z;
	public int w,h;
	int texnum;
	Sprite2D parent;
	
	int i,j;

	public Rect(int x0,int y0,int w0,int h0)
	{
		x=x0;
		y=y0;
		w=w0;
		h=h0;
		int one = 0x10000;

		texnum = 10;
		parent = null;
		
		// 4 vertices' (x,y) texture coordinates
		int[] tex = new int[] {
			0,one,  one,one,  0,0,  one,0};
	
		// The corners run top-left, top-right, bottom-left, bottom-right, so w=0x20000 puts them
		// at ±0x10000. The indices 0,2,3 and 0,3,1 form two triangles, and tex gives the top
		// corners t=one.
		int[] coords = new int[] {
			-w/2,  h/2, 0,  w/2,  h/2, 0,  -w/2, -h/2, 0,  w/2, -h/2, 0};
		// black, half transparent
		int[] colors = new int[] {
			0,0,0,one/2,  0,0,0,one/2,  0,0,0,one/2, 0,0,0,one/2};
		short[] indices = new short[] {
			0,2,3, 0,3,1};

		int vertices = 4;
		// int has 4 bytes
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices*3*4);
		// GL reads these buffers as raw memory, so they must be direct and in native order; 4
		// vertices times 3 ints times 4 bytes gives 48 bytes.
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(coords);
		mVertexBuffer.position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(vertices*4*4); // 4 ints per vertex
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asIntBuffer();
		mColorBuffer.put(colors);
		mColorBuffer.position(0);
    	
		ByteBuffer ibb = ByteBuffer.allocateDirect(6*2); // (# of indices * 2 bytes per short)
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);
	
		ByteBuffer tbb = ByteBuffer.allocateDirect(8*4); 
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(tex);
		mTexBuffer.position(0);
	}

	public void destroy()
	{
	}

	public void Draw(GL10 gl)
	{
		// This translation is undone by the opposite one at the end rather than by push/pop. The
		// caller must already have enabled the vertex, texture-coordinate and color arrays, and
		// GL_TEXTURE_2D is left enabled.
		gl.glTranslatex(x, y, 128);

		// Point to our buffers
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glTexCoordPointer(2,GL10.GL_FIXED,0, mTexBuffer);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[texnum]);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Draw the vertices as triangles, based on the Index Buffer information
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		
		gl.glTranslatex(-x, -y, -128);
	}

}
