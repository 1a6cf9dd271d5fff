/*
 * Builds a unit square in 16.16 fixed point as two indexed triangles and draws it with per-vertex
 * colours. The constructor fills direct native-order buffers for positions, colours and byte
 * indices once, logging values along the way. draw then binds those buffers to the given GL10 and
 * issues one indexed triangle draw.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A class that describes a grid object that can be drawn */
class Grid {
    static final int GRID_X = 1;
    static final int GRID_Y = 1;
    private IntBuffer   mVertexBuffer;
    private IntBuffer   mColorBuffer;
    private ByteBuffer  mIndexBuffer;
	int i;
	int j;
	public Grid()
	{
		Log.d("<B>zzz</B>", "mylog");
        // a fixed point unit
        int one = 0x10000;

        // Four corners, three fixed-point ints each, laid out row by row so (0,0),(1,0) are
        // vertices 0,1 and (0,1),(1,1) are 2,3.
        int[] vertices = new int[] {
                0,0,0,
                one,0,0,
                0,one,0,
                one,one,0
        };

        // RGBA per vertex in fixed point; only the first four rows are read, since the indices
        // reach vertex 3 at most.
        int[] colors = new int[] {
                0  , 0  , one, one,
                one, 0  , 0  , one,
                one, one, 0  , one,
                0  , one, 0  , one,
                0  , 0  , one, one,
                one, 0  , one, one,
                one, one, one, one,
                0  , one, one, one,
        };
        

        // Six bytes hold exactly one cell of two triangles, so GRID_X and GRID_Y must stay at 1.
        byte[] indices = new byte[6];
        
        i = 0;
        for ( ; i < 4; i++) {
            int x = vertices[i*3];
            int y = vertices[i*3+1];
            int z = vertices[i*3+2];
            Log.d ("vert"," "+x+","+y+","+z);
        }

        // Four bytes per int; position(0) rewinds after put so GL reads from the start.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
        
        // log the first four colour values
        int c = 0;
        for (i = 0; i < 2; i++) {
            for (j = 0; j < 2; j++) {
                int col = colors[c++];
                Log.d ("col",(col & 0xff)+","+((col & 0xff00)>>8)+","+((col & 0xff0000)>>16)+","+((col & 0xff000000)>>24)+",");
            }
        }

        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asIntBuffer();
        mColorBuffer.put(colors);
        mColorBuffer.position(0);

        Log.d ("zzz a"," ");
        int k = 0;
        
        for (j = 0; j < GRID_Y; j++) {
            for (i = 0; i < GRID_X; i++) {
            	Log.d ("zzz",i+" "+j);
                // A row stride of 2 means two vertices per row; with i=0, j=0 this gives 0,2,3
                // then 0,3,1, both clockwise.
                indices[k++] = (byte) (i+j*2);
                indices[k++] = (byte) (i+j*2+2);
                indices[k++] = (byte) (i+j*2+2+1);

                indices[k++] = (byte) (i+j*2);
                indices[k++] = (byte) (i+j*2+2+1);
                indices[k++] = (byte) (i+j*2+1);
                Log.d("tag", "ind "+indices[k-6]+" "+indices[k-5]+" "+indices[k-4]+"  :  "+indices[k-3]+" "+indices[k-2]+" "+indices[k-1]);
            }
        }

        mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
    }


    public void draw(GL10 gl) {
        // Clockwise front faces match the winding built in the constructor.
        gl.glFrontFace(GL10.GL_CW);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
        gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
        // A count of 6 covers both triangles.
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
    }

}
