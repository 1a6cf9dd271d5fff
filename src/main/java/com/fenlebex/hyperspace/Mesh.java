package com.fenlebex.hyperspace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The track: a grid of GRID_X columns by GRID_Y rows of tiles, read from assets/levels/levelN.txt,
 * and the vertex and colour data that draws them. Rows before FIRST_ROW are empty. Each tile is a
 * block of four faces with four vertices each (top, front, left, right), in 16.16 fixed point
 * with the top face at z = 0.
 *
 * Level files hold one line per row from FIRST_ROW on, one character per column: '.' no tile,
 * a digit the tile's colour code (1 and 2 plain, 3 purple, 4 green, 5 red, 7 blue, 8 yellow), and
 * on a plain tile an object: 's' star, 'm' monsta, 'k' skull, 'b' bomb, 'f' flag. Lines starting
 * with '#' are comments.
 */
public class Mesh
{
	static final int vertsize = 16;
	static final int TILE_THICKNESS = 8192;
	static final int FIRST_ROW = 8;
	static final int TILE_GAP = 1024;
	static final int FALL_BEHIND = 3;
	static final int FALL_TIME = 1200;
	
	int[][] leveldata = new int[Global.NUM_LEVELS + 1][];
	int tracklength;
	
	char[] objects;
	int[] tilecolour;
	int[] rowStart;
	int lastFallRow = -1;
	
	IntBuffer mVertexBuffer;
	IntBuffer mColourBuffer;
	ShortBuffer mIndexBuffer;
	
	public Mesh()
	{
	}
	
	static String[] ReadLevel(int level)
	{
		ArrayList<String> rows = new ArrayList<String>();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(Global.context.getAssets().open("levels/level" + level + ".txt")));
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.length() == 0 || line.charAt(0) == '#') continue;
				rows.add(line);
			}
			in.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException("Level " + level + " cannot be read", e);
		}
		return rows.toArray(new String[rows.size()]);
	}
	
	public void Load(int level)
	{
		String[] rows = ReadLevel(level);
		
		Global.GRID_X = 5;
		Global.GRID_Y = Math.min(FIRST_ROW + rows.length, GameBoard.MAX_Y);
		Global.BLOCKSIZE_X = 32768;
		Global.BLOCKSIZE_Y = 32768;
		tracklength = Global.GRID_Y * Global.BLOCKSIZE_Y;
		
		int size = Global.GRID_X * Global.GRID_Y;
		int[] data = new int[size];
		objects = new char[size];
		for (int r = FIRST_ROW; r < Global.GRID_Y; r++)
		{
			String row = rows[r - FIRST_ROW];
			for (int c = 0; c < Global.GRID_X && c < row.length(); c++)
			{
				char ch = row.charAt(c);
				int t = r * Global.GRID_X + c;
				if (ch >= '0' && ch <= '9')
					data[t] = ch - '0';
				else if (ch != '.')
				{
					data[t] = 1;
					objects[t] = ch;
				}
			}
		}
		leveldata[level] = data;
		
		tilecolour = new int[size];
		for (int t = 0; t < size; t++)
			tilecolour[t] = CodeColour(data[t], level);
		
		mVertexBuffer = ByteBuffer.allocateDirect(size * vertsize * 3 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		mColourBuffer = ByteBuffer.allocateDirect(size * vertsize * 4 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		
		// Index the non-empty tiles row by row, so that a band of rows is one run of indices.
		short[] faces = {0,2,3, 0,3,1,  6,7,5, 6,5,4,  11,10,8, 11,8,9,  14,15,13, 14,13,12};
		rowStart = new int[Global.GRID_Y + 1];
		ShortBuffer indices = ByteBuffer.allocateDirect(size * faces.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int r = 0; r < Global.GRID_Y; r++)
		{
			rowStart[r] = indices.position();
			for (int c = 0; c < Global.GRID_X; c++)
			{
				int t = r * Global.GRID_X + c;
				if (data[t] == 0) continue;
				for (int f : faces)
					indices.put((short)(t * vertsize + f));
			}
		}
		rowStart[Global.GRID_Y] = indices.position();
		indices.position(0);
		mIndexBuffer = indices;
		
		lastFallRow = -1;
		LoadObjects();
	}
	
	static int CodeColour(int code, int level)
	{
		switch (code)
		{
			case 1: return LevelData.lev[level].colour1[0] & 0xffffff;
			case 2: return LevelData.lev[level].colour2[0] & 0xffffff;
			case GameBoard.PURPLE: return 0xa020f0;
			case GameBoard.GREEN: return 0x00c800;
			case GameBoard.RED: return 0xdc1e1e;
			case GameBoard.BLUE: return 0x4040ff;
			case GameBoard.YELLOW: return 0xf0dc00;
			default: return 0x808080;
		}
	}
	
	/**
	 * Puts every tile back in its place and the level's objects back on the track, dropping those
	 * left from an earlier play.
	 */
	public void LoadObjects()
	{
		Star.removeAll();
		Monsta.removeAll();
		Skull.removeAll();
		Bomb.removeAll();
		Flag.removeAll();
		ShadowGroup.removeAll();
		BlockControl.reset();
		AreaRaise.listlength = 0;
		AreaBounce.listlength = 0;
		java.util.Arrays.fill(GameBoard.MidHeight, 0);
		
		int size = Global.GRID_X * Global.GRID_Y;
		for (int t = 0; t < size; t++)
		{
			int r = t / Global.GRID_X;
			int c = t % Global.GRID_X;
			int cx = (c - 2) * Global.BLOCKSIZE_X;
			int cy = r * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y / 2;
			setVertices(t, TileVertices(cx, cy), 0, 0, 0);
			
			switch (objects[t])
			{
				case 's': new Star(cx, cy, (int)(Math.random() * 3), t); break;
				case 'm': new Monsta(cx, cy, Monsta.COLOUR_GREEN, t); break;
				case 'k': new Skull(cx, cy); break;
				case 'b': new Bomb(cx, cy); break;
				case 'f': new Flag(cx, cy); break;
			}
		}
	}
	
	static int[] TileVertices(int cx, int cy)
	{
		int x0 = cx - Global.BLOCKSIZE_X / 2 + TILE_GAP, x1 = cx + Global.BLOCKSIZE_X / 2 - TILE_GAP;
		int y0 = cy - Global.BLOCKSIZE_Y / 2 + TILE_GAP, y1 = cy + Global.BLOCKSIZE_Y / 2 - TILE_GAP;
		int b = -TILE_THICKNESS;
		return new int[] {
			x0, y0, 0,  x0, y1, 0,  x1, y0, 0,  x1, y1, 0,		// top
			x0, y0, 0,  x1, y0, 0,  x0, y0, b,  x1, y0, b,		// front
			x0, y0, 0,  x0, y1, 0,  x0, y0, b,  x0, y1, b,		// left
			x1, y0, 0,  x1, y1, 0,  x1, y0, b,  x1, y1, b,		// right
		};
	}
	
	public int[] getVertices(int tile)
	{
		int[] verts = new int[vertsize * 3];
		for (int i = 0; i < verts.length; i++)
			verts[i] = mVertexBuffer.get(tile * vertsize * 3 + i);
		return verts;
	}
	
	public void setVertices_nolight(int tile, int[] verts)
	{
		for (int i = 0; i < vertsize * 3; i++)
			mVertexBuffer.put(tile * vertsize * 3 + i, verts[i]);
	}
	
	/**
	 * Stores the vertices and lights each face from the direction it now faces. The tile takes
	 * the colour r, g, b, or keeps its own when all three are 0.
	 */
	public void setVertices(int tile, int[] verts, int r, int g, int b)
	{
		setVertices_nolight(tile, verts);
		int col = (r | g | b) == 0 ? tilecolour[tile] : (r << 16) | (g << 8) | b;
		// Each face: the vertex its normal is taken at, and its two edges from there.
		int[][] faces = {{0, 2, 1}, {4, 6, 5}, {8, 9, 10}, {12, 14, 13}};
		for (int f = 0; f < 4; f++)
		{
			int o = faces[f][0] * 3, e1 = faces[f][1] * 3, e2 = faces[f][2] * 3;
			Vector n = Vector.CrossProduct(verts[e1] - verts[o], verts[e1 + 1] - verts[o + 1], verts[e1 + 2] - verts[o + 2],
					verts[e2] - verts[o], verts[e2 + 1] - verts[o + 1], verts[e2 + 2] - verts[o + 2]);
			int light = Math.max(0, Vector.DotProduct(n, Global.lightvector));
			// 55% ambient plus up to 45% from the light, in 16.16.
			int shade = 36045 + (int)((long)light * 29491 / 65536);
			for (int v = 0; v < 4; v++)
			{
				int p = (tile * vertsize + f * 4 + v) * 4;
				mColourBuffer.put(p, ((col >> 16) & 255) * shade / 255);
				mColourBuffer.put(p + 1, ((col >> 8) & 255) * shade / 255);
				mColourBuffer.put(p + 2, (col & 255) * shade / 255);
				mColourBuffer.put(p + 3, 65536);
			}
		}
	}
	
	/**
	 * Rows the ball has left FALL_BEHIND rows behind drop away while a game is in action.
	 */
	public void ProcFall()
	{
		if (Global.gameWorld.inAction == 0)
		{
			lastFallRow = -1;
			return;
		}
		int row = Global.ball.y / Global.BLOCKSIZE_Y - FALL_BEHIND;
		if (lastFallRow < 0)
			lastFallRow = row;
		while (lastFallRow < row && lastFallRow < Global.GRID_Y - 1)
		{
			lastFallRow++;
			for (int c = 0; c < Global.GRID_X; c++)
			{
				int t = lastFallRow * Global.GRID_X + c;
				if (leveldata[Global.level][t] == 0 || GameBoard.MidHeight[t] != 0 || BlockControl.listlength >= 55)
					continue;
				new BlockControl((GameBoard) this, t, (c - 2) * 256, 0, -3072, c * 60, FALL_TIME, 0);
			}
		}
	}
	
	public void draw(GL10 gl, int near, int far)
	{
		if (mIndexBuffer == null) return;
		if (far > Global.GRID_Y - 1) far = Global.GRID_Y - 1;
		if (near < 0) near = 0;
		if (far < near) return;
		int start = rowStart[near];
		int count = rowStart[far + 1] - start;
		if (count <= 0) return;
		
		gl.glFrontFace(GL10.GL_CCW);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColourBuffer);
		mIndexBuffer.position(start);
		gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		mIndexBuffer.position(0);
	}
}
