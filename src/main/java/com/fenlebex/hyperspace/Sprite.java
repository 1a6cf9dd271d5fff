/*
 * Draws one textured quad with OpenGL ES fixed-point arrays. The constructor builds per-sprite
 * vertex, texture coordinate, mirrored coordinate, colour and index buffers, and the first sprite
 * built also fills a static coordinate buffer that DoTex binds. scaleUVs and setUVRow rewrite the
 * sprite's coordinates. Draw chooses which coordinate buffer to bind, skipping the rebind via
 * texdone and Global.fixtex when the shared defaults are current, and sets the colour mode by
 * sptype. DrawInit and DrawAdd gather vertex data into a static batch buffer.
 */
package com.fenlebex.hyperspace;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Sprite
{
    private IntBuffer mColorBuffer;
    private IntBuffer mGlowColorBuffer;
    private ShortBuffer mIndexBuffer;
    private IntBuffer mTexBuffer;
    private IntBuffer mTexBuffer2;
    private IntBuffer mVertexBuffer;
    private static IntBuffer mBigVertexBuffer;
    /**
     * Set to 1 once texes differ from the defaults, so that Draw always binds this sprite's own
     * buffer.
     */
    int needfixed = 0;
    
    private static IntBuffer mStaticTexBuffer;
    public static int texdone = 0;
    static int donetb =  0;
    /**
     * 1.0 in 16.16 fixed point.
     */
    int one = 65536;
    
    /**
     * 1 makes Draw bind the horizontally mirrored coordinates.
     */
    int reverse_x = 0;
    
    int[] glowcolours = {one, one, one, one, one, one, one, one, one, one, one, one, one, one, one,one, one, one, one,one, one, one, one,one, one, one, one,one, one, one, one,one};
    int[] texes = new int[8];
    int[] texes2 = new int[8];
    int stype = 0;    
    
    ByteBuffer gcbb =  ByteBuffer.allocateDirect(glowcolours.length*4);
    
    ByteBuffer tbb2;
    ByteBuffer vbb2;
    
    int numdraws = 0;
    
    Object parent; 
    Sprite attach;
	 
	int x; 
	int y; 
	int z;
	int i, j;
	int w; 
	int h;

	int sptype = 0;
	
	int glowpower;
    
     public Sprite(Object p, int x,int y,int z,int w,int h)
    {    	   
    	   parent = p;
    	   reverse_x = 0;
    	   
    	   gcbb.order(ByteOrder.nativeOrder());
    	   
    	   this.x = x; 
    	   this.y = y; 
    	   this.z = z;
    	   this.w = w;
    	   this.h = h;
    	   
	    	int one = 65536;
	    	int threeQuarters = 49152;
	    	
//			The list of vertices  
	    	int vertices[] = new int[12];
//			The colors for each vertex  
	    	int colors[] = new int[32]; 
	    	colors[0] = threeQuarters;
	    	colors[1] = threeQuarters;
	    	colors[2] = one;
	    	colors[3] = one;
	    	
	    	colors[4] = threeQuarters;
	    	colors[5] = threeQuarters;
	    	colors[6] = one;
	    	colors[7] = one;
	    	
	    	colors[8] = threeQuarters;
	    	colors[9] = threeQuarters;
	    	colors[10] = one;
	    	colors[11] = one;
	    	
	    	colors[12] = threeQuarters;
	    	colors[13] = threeQuarters;
	    	colors[14] = one;
	    	colors[15] = one;
	    	
	    	colors[16] = threeQuarters;
	    	colors[17] = threeQuarters;
	    	colors[18] = one;
	    	colors[19] = one;
	    	
	    	colors[20] = threeQuarters;
	    	colors[21] = threeQuarters;
	    	colors[22] = one;
	    	colors[23] = one;
	    	


	    	colors[24] = threeQuarters;
	    	colors[25] = threeQuarters;
	    	colors[26] = one;
	    	colors[27] = one;

	    	colors[28] = threeQuarters;
	    	colors[29] = threeQuarters;
	    	colors[30] = one;
	    	colors[31] = one;

// 		The indices in order to draw the vertices into triangles  
//			square composed of 2 triangles              
	    	short[] indices = new short[6];
//							    x                          y                               z
	    	int i = 0;
	    	// The quad lies in the y = 0 plane around the origin; x, y and z are only stored. With
	    	// w and h of 65536, the corners sit at plus or minus 32768, which is 0.5 in 16.16.
	    	vertices[i++] = -w/2; vertices[i++] = 0; vertices[i++] = h/2;        	
	    	vertices[i++] = w/2;  vertices[i++] = 0; vertices[i++] = h/2;        	
	    	vertices[i++] = -w/2; vertices[i++] = 0; vertices[i++] = -h/2;
	    	
	    	vertices[i++] = w/2;  vertices[i++] = 0; vertices[i++] = -h/2;	        

	    	ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);  
	    	vbb.order(ByteOrder.nativeOrder());  
	    	mVertexBuffer = vbb.asIntBuffer();  
	    	mVertexBuffer.put(vertices);  
	    	((Buffer) mVertexBuffer).position(0);

//			The texture coordinates (u,v)
	    	i = 0;
	    	// The defaults map vertex 0 to (0,0), vertex 1 to (1,0), vertex 2 to (0,1) and vertex
	    	// 3 to (1,1).
	    	texes[i++] = 0; texes[i++] = 0;
	    	texes[i++] = one; texes[i++] = 0;
	    	
	    	texes[i++] = 0; texes[i++] = one;
	    	texes[i++] = one; texes[i++] = one;
	    	
	    	i = 0;
	    	//Horizontally mirrored texture coordinates
	    	
	    	texes2[i++] = one; texes2[i++] = 0;
	    	texes2[i++] = 0; texes2[i++] = 0;
	    	
	    	texes2[i++] = one; texes2[i++] = one;
	    	texes2[i++] = 0; texes2[i++] = one;

	    	ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length * 4);  
	    	tbb.order(ByteOrder.nativeOrder());
	    	mTexBuffer = tbb.asIntBuffer();  
	    	mTexBuffer.put(texes);  
	    	((Buffer) mTexBuffer).position(0);

	    	// Only the first sprite constructed fills the shared buffer, so it holds the defaults
	    	// every sprite starts with.
	    	if(donetb ==0)
	    	{
		    	ByteBuffer stbb = ByteBuffer.allocateDirect(texes.length * 4);  
		    	stbb.order(ByteOrder.nativeOrder());
		    	mStaticTexBuffer = stbb.asIntBuffer();  
		    	mStaticTexBuffer.put(texes);  
		    	((Buffer) mStaticTexBuffer).position(0);   		    	
		    	donetb = 1;
	    	}
	    	
	    	
	    	
	    	tbb = ByteBuffer.allocateDirect(texes2.length * 4);  
	    	tbb.order(ByteOrder.nativeOrder());  
	    	mTexBuffer2 = tbb.asIntBuffer();  
	    	mTexBuffer2.put(texes2);  
	    	((Buffer) mTexBuffer2).position(0);

	    	ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
	    	cbb.order(ByteOrder.nativeOrder());
	    	mColorBuffer = cbb.asIntBuffer();
	    	mColorBuffer.put(colors);
	    	((Buffer) mColorBuffer).position(0);

	    	i = 0;
	    	// Two triangles, 0-2-3 and 0-3-1, cover the four corners.
	    	indices[i++] = 0;
	    	indices[i++] = 2;
	    	indices[i++] = 3;
	    	indices[i++] = 0;
	    	indices[i++] = 3;
	    	indices[i++] = 1;     

	    	ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);  
	    	ibb.order(ByteOrder.nativeOrder());  
	    	mIndexBuffer = ibb.asShortBuffer();  
	    	mIndexBuffer.put(indices);  
	    	((Buffer) mIndexBuffer).position(0);


   }    
   
   
   
   //Zoom
   void scaleUVs(int delta)
   {
			// Reverses both axes relative to the defaults and widens the range by delta on each
			// side. A delta of 6554, about 0.1, spans -0.1 to 1.1 and shows more of the texture; a
			// negative delta shows less.
			int i = 0;
			texes[i++] = one+delta; texes[i++] = one+delta;
			texes[i++] = 0-delta; texes[i++] = one+delta;

			texes[i++] = one+delta; texes[i++] = 0-delta;
			texes[i++] = 0-delta; texes[i++] = 0-delta;

			mTexBuffer.put(texes);
			((Buffer) mTexBuffer).position(0);
			needfixed = 1;
		}
    //Scroll
	void setUVRow(int from, int to)
	{
	    // The top vertices 0 and 1 get v = from, and the bottom ones get v = to, both in 16.16.
	    // For example, from 0 and to 16384 show the top quarter of the texture.
	    int i = 0;
	    texes[i++] = 0; 		texes[i++] = from;
	    texes[i++] = one;	 	texes[i++] = from;

	    texes[i++] = 0; 		texes[i++] = to; 
	    texes[i++] = one; 		texes[i++] = to;	    
	    
		mTexBuffer.put(texes);
		((Buffer) mTexBuffer).position(0);
		needfixed = 1;
	}
	
	public static void DoTex(GL10 gl)
	{
		// Binds the shared defaults; setting texdone to 1 lets Draw skip rebinding for default
		// sprites.
		gl.glTexCoordPointer(2,GL10.GL_FIXED,0,mStaticTexBuffer);
		texdone =1;
	}
	
	public void DrawInit(int maxv)
	{	
		   // maxv * 12 bytes hold maxv vertices of three ints each. Each DrawAdd copies four
		   // vertices, so maxv / 4 calls fit. The buffer is static, so any sprite's DrawInit
		   // replaces it for all sprites.
		   vbb2 = ByteBuffer.allocateDirect(maxv *12);
		   vbb2.order(ByteOrder.nativeOrder());
		   mBigVertexBuffer = vbb2.asIntBuffer();
		   ((Buffer) mBigVertexBuffer).position(0);
		 
		   numdraws = 0;
		
		   tbb2 = ByteBuffer.allocateDirect(texes.length*4 * maxv);
		   tbb2.order(ByteOrder.nativeOrder());
		   
		   // Swaps in a larger coordinate buffer whose first eight ints are the current texes.
		   mTexBuffer = tbb2.asIntBuffer();
		   mTexBuffer.put(texes);
		   ((Buffer) mTexBuffer).position(0);
		
	}
	
	public void DrawAdd(GL10 gl)
	{		
		// put moves mVertexBuffer's position to its end. The reset below keeps the buffer usable
		// by the next DrawAdd and by Draw.
		mBigVertexBuffer.put(mVertexBuffer);
		((Buffer) mVertexBuffer).position(0);
		
		numdraws++;
		
	}
	
   /**
    * Global.fixtex is 1 while the bound coordinate pointer is specific to one sprite. A default
    * sprite that finds texdone at 1 and fixtex at 0 binds nothing. One that finds fixtex at 1
    * rebinds its own buffer and clears the flag.
    */
   public void Draw(GL10 gl)
   {
	    //Set up the position of sprite (ie in world);
	    gl.glVertexPointer(3,GL10.GL_FIXED,0,mVertexBuffer);
	    	    
	    //Set up tex coords (current)
	    if(sptype == 9)
	    {
	    	//Set up tex coords.. (change to fixed)
	    	gl.glTexCoordPointer(2,GL10.GL_FIXED,0,mTexBuffer);
	    	Global.fixtex = 1;
	    }
	    else if(needfixed ==1)
	    {
	    	//Set up tex coords.. (change to fixed)
	    	gl.glTexCoordPointer(2,GL10.GL_FIXED,0,mTexBuffer);
	    	Global.fixtex = 1;
	    }
	    else if(texdone==0 || Global.fixtex == 1 || reverse_x == 1)
	    {
		    if(reverse_x == 1)
		    {
		    	gl.glTexCoordPointer(2,GL10.GL_FIXED,0,mTexBuffer2);
		    	Global.fixtex = 1;
		    }
		    else
		    {
		    	if(Global.fixtex ==1 || texdone ==0)
		    		gl.glTexCoordPointer(2,GL10.GL_FIXED,0,mTexBuffer);
		    	Global.fixtex = 0;
		    }
	    }
	    
	    

	    // Type 9 on blue or on a reverse level tints the texture with its colour buffer through
	    // MODULATE.
	    if(sptype == 9 && (Global.ball.onBlue==1 || Global.gameWorld.ReverseLevel ==1))
	    {
	    	gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
	    	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	    }

	    

	    if(sptype == 20 && (Global.ball.onBlue ==1 || Global.gameWorld.ReverseLevel ==1))
	    {
	    	gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	    	float t = 1.0f;
	    	gl.glColor4f( t,t,t,t);      
	    	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	    }
	    else if(sptype == 20)
	    {
	    	gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	    	// Glow scales with glowpower: 500 gives 0.5 on all four channels, and 1000 gives full
	    	// white.
	    	float t = (1.0f*glowpower) / 1000.0f;
	    	gl.glColor4f( t,t,t,t);      
	    	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	    	
	    }
	    	    
	    gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer); 
	    
	    	// The colour array and REPLACE are restored after every draw, so the next sprite
	    	// starts from the same state.
	    	gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

	    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
	    
	    
   }
}
