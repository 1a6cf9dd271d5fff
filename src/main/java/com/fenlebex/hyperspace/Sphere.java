/*
 * Builds a sphere mesh by subdividing the 20 faces of an icosahedron, then draws it with OpenGL ES
 * fixed-point arrays. Sphere() runs drawsphere, whose recursive drawtri calls fill the instance
 * arrays with 16.16 vertices, normals, colours and indices. Sphere() then copies those arrays into
 * static direct buffers shared by every instance, and Draw hands those buffers to GL. Each output
 * triangle gets its own three vertices, so the indices simply count up from 0.
 */
package com.fenlebex.hyperspace;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sphere
{

   /**
    * X squared plus Z squared is 1, so each of the 12 points in vdata lies on the unit sphere.
    */
   static float X = .525731112119133606f;     
   static float Z = .850650808352039932f;
   
   static float vdata[][] = {    
      {-X, 0.0f, Z}, {X, 0.0f, Z}, {-X, 0.0f, -Z}, {X, 0.0f, -Z},    
      {0.0f, Z, X}, {0.0f, Z, -X}, {0.0f, -Z, X}, {0.0f, -Z, -X},    
      {Z, X, 0.0f}, {-Z, X, 0.0f}, {Z, -X, 0.0f}, {-Z, -X, 0.0f} };
   /**
    * These sizes fit the depth-2 mesh: 2880 vertex ints need 11520 of vbb's 24000 bytes, and 5760
    * colour ints need 23040 of cbb's 32000 bytes.
    */
   static ByteBuffer cbb = ByteBuffer.allocateDirect(32000);
   static ByteBuffer vbb = ByteBuffer.allocateDirect(24000);
   static ByteBuffer ibb = ByteBuffer.allocateDirect(6000);
   static ByteBuffer nbb = ByteBuffer.allocateDirect(24000);
   
   /**
    * A depth of 3 would emit 1280 triangles, which is 11520 ints, and would overrun these arrays.
    */
   static final int MAX = 20*16*9; // depth 2: 320 triangles of three vertices of three ints
   private static IntBuffer mColourBuffer;    
   private static ShortBuffer mIndexBuffer;
   private static IntBuffer mVertexBuffer;
   private static IntBuffer mNormalBuffer;
   /**
    * Twenty triangles, given as index triples into vdata.
    */
   static int tindices[] ={
	      0,4,1,      0,9,4,       9,5,4,      4,5,8,      4,8,1,    
	      8,10,1,     8,3,10,      5,3,8,      5,2,3,      2,7,3,    
	      7,10,3,     7,6,10,      7,11,6,      11,0,6,     0,1,6,    
	      6,1,10,     9,0,11,       9,11,2,      9,2,5,       7,2,11 };
   
   int vertices[] = new int[MAX];
   int normals[] = new int[MAX];
   short tris[] = new short[MAX];
   int colours[] = new int[MAX*2];
   int ncount = 0;
   int vcount = 0;
   int tcount = 0;
   int ccount = 0;
   
   /**
    * This has a return type, so it is an ordinary method that runs only when called. A second call
    * on the same instance appends past MAX. Each call rebuilds the static buffer views from
    * position 0, so the last instance to run it decides what every Sphere draws.
    */
   void Sphere()
   {
	   drawsphere(2, 0.2f);
	   
		cbb.order(ByteOrder.nativeOrder());
		mColourBuffer = cbb.asIntBuffer();
		mColourBuffer.put(colours);
		((Buffer) mColourBuffer).position(0);
	    
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		((Buffer) mVertexBuffer).position(0);
		
	   	ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(tris);
		((Buffer) mIndexBuffer).position(0);

		nbb.order(ByteOrder.nativeOrder());
		mNormalBuffer = nbb.asIntBuffer();
		mNormalBuffer.put(normals);
		((Buffer) mNormalBuffer).position(0);
   }
   
   
   void Draw(GL10 gl)
   {
	   
	   	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	   	gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	    // No texture coordinate pointer is set here, so the texture array reads whichever pointer
	    // was set last.
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	    
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE);
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    //Set texture environment
	    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
	    
	    gl.glEnable(GL10.GL_BLEND);

		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColourBuffer);  
		gl.glNormalPointer(GL10.GL_FIXED, 0, mNormalBuffer);
	    gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);  
	    // tcount counts indices, three per triangle, which gives 960 at depth 2.
	    gl.glDrawElements(GL10.GL_TRIANGLES, tcount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);  
	    // This blend function stays set for whatever is drawn next.
	    gl.glBlendFunc(GL10.GL_ONE_MINUS_SRC_ALPHA, GL10.GL_SRC_ALPHA);

   }
   
   
   
   /**
    * Splits a triangle at its edge midpoints into four, pushing each midpoint back onto the unit
    * sphere. Once depth reaches 0, it appends the three corners instead. Depth 2 turns one face
    * into 16 triangles.
    */
   void drawtri(float[] v1, float[] v2, float[] v3, int depth, float radius)    {    
	   int k;
	   float v12[] = {0,0,0};
	   float v13[] = {0,0,0};
	   float v23[] = {0,0,0};
	   float length;
	   
	   if (depth > 0)    {
		   for (k = 0; k < 3; k++)    {
			   v12[k] = (v1[k] + v2[k]) / 2;        
			   v13[k] = (v1[k] + v3[k]) / 2;         
			   v23[k] = (v2[k] + v3[k]) / 2;
		   } 
		   // Example: the midpoint of (1,0,0) and (0,1,0) is (0.5,0.5,0), of length about 0.707,
		   // which normalises to about (0.707,0.707,0).
		   length = (float) Math.sqrt(v12[0] * v12[0] + v12[1] * v12[1] + v12[2] * v12[2]);
		   v12[0] = v12[0] / length;        
		   v12[1] = v12[1] / length;        
		   v12[2] = v12[2] / length;

		   length = (float) Math.sqrt(v13[0] * v13[0] + v13[1] * v13[1] + v13[2] * v13[2]);        
		   v13[0] = v13[0] / length;        
		   v13[1] = v13[1] / length;        
		   v13[2] = v13[2] / length;

		   length = (float) Math.sqrt(v23[0] * v23[0] + v23[1] * v23[1] + v23[2] * v23[2]);        
		   v23[0] = v23[0] / length;        
		   v23[1] = v23[1] / length;        
		   v23[2] = v23[2] / length;

		   drawtri(v1, v12, v13, depth - 1, radius);        
		   drawtri(v2, v23, v12, depth - 1, radius);        
		   drawtri(v3, v13, v23, depth - 1, radius);        
		   drawtri(v12, v23, v13, depth - 1, radius);    
	   }    
	   else    {    	   	    	   

		   // On the unit sphere a point is its own normal. 0x10000 is 1.0 in 16.16, so X becomes
		   // about 34454 as a normal and about 6890 as a vertex at radius 0.2.
		   normals[ncount++] = (int) (v1[0] * 0x10000);
		   normals[ncount++] = (int) (v1[1] * 0x10000);
		   normals[ncount++] = (int) (v1[2] * 0x10000);
	       vertices[vcount++] = (int) (v1[0] * radius * 0x10000);
	       vertices[vcount++] = (int) (v1[1] * radius * 0x10000);
	       vertices[vcount++] = (int) (v1[2] * radius * 0x10000);

		   normals[ncount++] = (int) (v2[0] * 0x10000);
		   normals[ncount++] = (int) (v2[1] * 0x10000);
		   normals[ncount++] = (int) (v2[2] * 0x10000);
	       vertices[vcount++] = (int) (v2[0] * radius * 0x10000);
	       vertices[vcount++] = (int) (v2[1] * radius * 0x10000);
	       vertices[vcount++] = (int) (v2[2] * radius * 0x10000);

		   normals[ncount++] = (int) (v3[0] * 0x10000);
		   normals[ncount++] = (int) (v3[1] * 0x10000);
		   normals[ncount++] = (int) (v3[2] * 0x10000);
	       vertices[vcount++] = (int) (v3[0] * radius * 0x10000);
	       vertices[vcount++] = (int) (v3[1] * radius * 0x10000);	       
	       vertices[vcount++] = (int) (v3[2] * radius * 0x10000);
	       
	       // Four RGBA components of 0.5, each 32768 in 16.16, for each of the three vertices.
	       for (k = 0; k < 3; k++)    {
	       colours[ccount++] = (int) (0.5 * 0x10000);
		   colours[ccount++] = (int) (0.5 * 0x10000);
		   colours[ccount++] = (int) (0.5 * 0x10000);
		   colours[ccount++] = (int) (0.5 * 0x10000);
	       }
		   
	       // Each index equals its position in the output, because no vertex is shared.
	       tris[tcount] = (short)tcount;
	       tcount++;
	       tris[tcount] = (short)tcount;
	       tcount++;
		   	
	       tris[tcount] = (short)tcount;
	       tcount++;
	   }    
   }
   
   /**
    * ndiv is the subdivision depth handed to drawtri for each of the 20 faces.
    */
   void drawsphere(int ndiv, float radius) {              
	   int i;        
	   
	   for (i = 0; i < 20; i++)    
	    {      
		   int ti0 = tindices[i*3 + 0];
		   int ti1 = tindices[i*3 + 1];
		   int ti2 = tindices[i*3 + 2];
		   
		   drawtri(vdata[ti0], vdata[ti1], vdata[ti2], ndiv, radius);     
	    }
		
   } 
   
}
