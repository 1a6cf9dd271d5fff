package com.fenlebex.hyperspace;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on its own origin, drawn at (x, y, z0) in 16.16 fixed point. Its vertex,
 * colour, texture and index data sit in direct native-order buffers for the GL_FIXED pointer
 * calls.
 */
class Sprite2DElement
{
	public int z;
	int i, j;
	Sprite2D parent;
	public int x,y,w,h;
	
	int texes[] = new int[8];
	
	int weirdUV = 0; // set once a UV section is in use
	int active = 1;
	
	static int z0 = 2048;
	
	public int texnum;

	void changeTexture(int x)
	{
		texnum = x;
	}
	
	private IntBuffer mVertexBuffer;
	private IntBuffer mColorBuffer;
	private IntBuffer mTexBuffer;
	private ShortBuffer mIndexBuffer;
	
	/**
	 * The initial vertex definition
	 * 
	 */
	
	public Sprite2DElement(Sprite2D parent, int x, int y, int w, int h, int texnum)
	{
		this.texnum = texnum;
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		
		// 1.0 in 16.16 fixed point, the format GL_FIXED expects.
		final int one = 0x10000;

		// Corners in order top-left, top-right, bottom-left, bottom-right. Halving truncates, so
		// an odd w loses a unit.
		int vertices[] = new int [] {
			// Square 1
			-w/2,  h/2, 0,
			w/2,  h/2, 0,
			-w/2, -h/2, 0,
			w/2, -h/2, 0,
			};

		int colours[] = new int []
 		{
			0, 0, 0, one/2, 
			0, 0, 0, one/2, 
			0, 0, 0, one/2, 
			0, 0, 0, one/2, 
		};
		
		// This local shadows the field texes, so the field stays all zero until UseUVSection fills
		// it.
		int texes[] = new int []
  		{
			0, one,	
			one, one, 	
			0, 0, 	
			one, 0,
		};
		
		// Two triangles, 0-2-3 and 0-3-1, cover the quad using the corner order above.
		short indices[] = new short[] {0, 2, 3, 0, 3, 1};

		// Buffers to be passed to gl*Pointer() functions
		// must be direct, i.e., they must be placed on the
		// native heap where the garbage collector cannot
		// move them.
		//
		// Buffers with multi-byte datatypes (e.g., short, int, float)
		// must have their byte order set to native order

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		((Buffer) mVertexBuffer).position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(colours.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asIntBuffer();
		mColorBuffer.put(colours);
		((Buffer) mColorBuffer).position(0);
		
		ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(texes);
		((Buffer) mTexBuffer).position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(indices);
		((Buffer) mIndexBuffer).position(0);
	}
	
	/**
	 * Shows only horizontal strip secnum of maxsecs equal strips. For example, maxsecs=4 and
	 * secnum=1 give div=16384, uvtop=16384 and uvbot=32768. A maxsecs of 0 throws
	 * ArithmeticException. Each call allocates a new direct buffer.
	 */
	public void UseUVSection(int secnum, int maxsecs)
	{	
		int div = 65536/maxsecs;
		int uvtop = div*secnum;
		int uvbot = uvtop+div;
		
		int count = 0;
		// The top corners take uvbot, matching the constructor, where the top corners have v=one.
		texes[count++] = 0;
		texes[count++] = uvbot;	

		texes[count++] = 65536;   	
		texes[count++] = uvbot;	

		texes[count++] = 0; 
		texes[count++] = uvtop;
		
		texes[count++] = 65536;	  	
		texes[count++] = uvtop;	  
		
		//same as before, just using the variable now
		ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(texes);
		((Buffer) mTexBuffer).position(0);
		
		weirdUV = 1;
	}
	
	public void destroy()
	{
		parent.destroy(this);
	}
	
	/**
	 * Render the shape.
	 * 
	 */
	public void Draw(GL10 gl, int first)
	{
		if(active!=0)
		{
			// Undone by the opposite translate below instead of a push and pop.
			gl.glTranslatex(x, y, z0);
			
			// Specifies the location and data format of an array of vertex
			// coordinates to use when rendering.
			gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
			
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);

			// The colour array is off while drawing and is left enabled afterwards, whatever its
			// state before.
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColor4x(0, 0, 0, 0x8000);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[texnum]);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
			
			gl.glTranslatex(-x, -y, -z0);
			
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	public void AddGizmo(Menu menu, int gizmo_num, int scale_x, int scale_y)
	{
		int real_x = w*scale_x/100;
		int real_y = h*scale_y/100;
	}
}
