/*
 * Draws a cube coloured at its corners using OpenGL ES 1.0 fixed-point arrays. The constructor
 * packs the eight corner positions, one RGBA colour per corner and 36 triangle indices into direct
 * buffers, once. draw binds these buffers and renders them; the caller must already have enabled
 * the vertex and colour arrays and set up the matrices.
 */
package com.fenlebex.hyperspace;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class Cube {
	public Cube() {
		// 1.0 in 16.16 fixed point, matching GL_FIXED, so the cube spans -1 to 1 on each axis and
		// colour channels run from 0 to one.
		final int one = 0x10000;
		
		int vertices[] = {
				-one, -one, -one,
				one, -one, -one,
				one,  one, -one,
				-one,  one, -one,
				-one, -one,  one,
				one, -one,  one,
				one,  one,  one,
				-one,  one,  one,
		};

		int colors[] = new int[8 * 4];
		colors[0*4 + 0] =   0; colors[0*4 + 1] =   0; colors[0*4 + 2] =   0; colors[0*4 + 3] = one; // Black
		colors[1*4 + 0] = one; colors[1*4 + 1] =   0; colors[1*4 + 2] =   0; colors[1*4 + 3] = one; // Red
		colors[2*4 + 0] = one; colors[2*4 + 1] = one; colors[2*4 + 2] =   0; colors[2*4 + 3] = one; // Yellow
		colors[3*4 + 0] =   0; colors[3*4 + 1] = one; colors[3*4 + 2] =   0; colors[3*4 + 3] = one; // Green
		colors[4*4 + 0] =   0; colors[4*4 + 1] =   0; colors[4*4 + 2] = one; colors[4*4 + 3] = one; // Blue
		colors[5*4 + 0] = one; colors[5*4 + 1] =   0; colors[5*4 + 2] = one; colors[5*4 + 3] = one; // Magenta
		colors[6*4 + 0] = one; colors[6*4 + 1] = one; colors[6*4 + 2] = one; colors[6*4 + 3] = one; // White
		colors[7*4 + 0] =   0; colors[7*4 + 1] = one; colors[7*4 + 2] = one; colors[7*4 + 3] = one; // Cyan

		// Two triangles for each of the six faces, 36 indices in all, matching the count passed to
		// glDrawElements.
		byte[] indices = {
				0, 4, 5,    0, 5, 1,
				1, 5, 6,    1, 6, 2,
				2, 6, 7,    2, 7, 3,
				3, 7, 4,    3, 4, 0,
				4, 7, 6,    4, 6, 5,
				3, 0, 1,    3, 1, 2
		};

		// GL reads these buffers directly from native memory, so they must be direct buffers in
		// native byte order, with 4 bytes per int.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer =  cbb.asIntBuffer();
		mColorBuffer.put(colors);
		mColorBuffer.position(0);

		// Indices are single bytes, so this buffer needs no byte order.
		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer  (3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glColorPointer   (4, GL10.GL_FIXED, 0, mColorBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 36, GL10.GL_UNSIGNED_BYTE,
				mIndexBuffer);
	}

	private IntBuffer   mVertexBuffer;
	private IntBuffer   mColorBuffer;
	private ByteBuffer  mIndexBuffer;
}
