package com.fenlebex.hyperspace;

/**
 * Tilts one tile's vertices about a horizontal axis and back again, then restores the tile.
 * Running bounces are kept in the static list.
 */
public	class AreaBounce extends TileAction {

	/**
	 * Starts with room for 10 tiles and doubles when a further tile bounces.
	 */
	static AreaBounce[] list = new AreaBounce[10];

	static int listlength = 0;
	
	GameBoard gameBoard;
	int tile_ref;
	int angle=0;
	int mode; //1=turn, 2=return
	int tile_colour;
	int centre_y, centre_z, ballY;
	
	int[] verts;
	int[] newverts;
	
	public AreaBounce(GameBoard gb, int tref, int col) {
		active = 1;
		// A tile that is already bouncing gets no second animation. This instance stays out of the
		// list, so ProcAll never runs it.
		if (IsInList(tref) == 1) {return;}
		mode = 1;
		tile_colour = col;
		gameBoard = gb;
		tile_ref = tref;
		verts = gb.getVertices(tile_ref);
		newverts = new int[GameBoard.vertsize*3];
		
		if (listlength == list.length) list = java.util.Arrays.copyOf(list, listlength * 2);
		list[listlength++] = this;
		
		// Vertices are x,y,z triples. For the pivot y, GREEN uses vertex 1's y, PURPLE uses
		// vertex 0's y, and others use their midpoint (y of 0 and 100 gives 50).
		if (col == GameBoard.GREEN) {
			centre_y = verts[4];
			centre_z = verts[2];
		} else if (col == GameBoard.PURPLE) {
			centre_y = verts[1];
			centre_z = verts[2];
		} else {
			centre_y = (verts[1] + verts[4]) / 2;
			centre_z = verts[2];
		}
		ballY = Global.ball.y;
	}
	
	/**
	 * Puts back the tile's original vertices and clears its mid height, then shifts later entries
	 * down to close the gap.
	 */
	public void destroy() {
		active = 0;
		gameBoard.setVertices(tile_ref, verts, 0, 0, 0);
		GameBoard.MidHeight[tile_ref] = 0;
		for (int i=0; i<listlength; i++) {
			if (list[i] == this) {
				for (int j=i; j<listlength-1; j++) {
					list[j] = list[j+1];
				}
				listlength--;
			}
		}
	}
	
	private int IsInList(int num) {
		for (int i=0;i<listlength;i++) {
			if (list[i].tile_ref == num) { return 1; }
		}
		return 0;
	}
	
	static void ProcAll() {
		int len;
		for (int i=0; i<listlength; i++) {
			len = listlength;
			list[i].Proc();
			// step back over entries removed by destroy()
			if (listlength < len) {
				i-=len-listlength;
			}
		}
	}
	
	public void Proc() {
		if (tile_colour == GameBoard.RED) {
			// tilt follows the device orientation
			angle = (Global.orient_x+(28<<16))*512/65536*5/2;
			if (angle < 0) angle=0;
		} else if (tile_colour == GameBoard.PURPLE) {
			if (mode == 1) {
				// PURPLE swings the positive way and back, and other colours mirror it. The step
				// grows with frametime.
				angle += Global.frametime*8192/Global.timespeed;
			} else if (mode == 2) {
				angle -= Global.frametime*8192/Global.timespeed;
			}
		} else {
			if (mode == 1) {
				angle -= Global.frametime*8192/Global.timespeed;
			} else if (mode == 2) {
				angle += Global.frametime*8192/Global.timespeed;
			}
		}
		
		for (int i=0; i<GameBoard.vertsize; i++) {
			// Rotates in the y-z plane about (centre_y, centre_z); x is copied unchanged.
			Vertex v = new Vertex();
			Physics.RotateVertex2D(verts[i*3+1], verts[i*3 + 2], centre_y, centre_z, angle, v);
			newverts[i*3] = verts[i*3];
			newverts[i*3+1] = v.x;
			newverts[i*3+2] = v.y;
		}
		// Half the rotated z of vertex 1.
		midheight = newverts[5]/2;
		GameBoard.MidHeight[tile_ref] = midheight;
		
		if (tile_colour == GameBoard.RED) {
			gameBoard.setVertices(tile_ref, newverts, 0, 0, 0);
		} else if (tile_colour == GameBoard.PURPLE) {
			if (mode == 1) {
				// Compared as a double. Once the limit is passed, the tile swings back.
				if (angle >= 41177.483229132136) { mode = 2; }
			} else if (mode == 2) {
				if (angle <= 0) {
					// Return here so the rotated vertices don't overwrite the ones destroy()
					// restored.
					destroy();
					return;
				}
			}
			gameBoard.setVertices(tile_ref, newverts, 0, 0, 0);
		} else {
			if (mode == 1) {
				if (angle <= -41177.483229132136) { mode = 2; }
			} else if (mode == 2) {
				if (angle >= 0) {
					destroy();
					return;
				}
			}
			gameBoard.setVertices(tile_ref, newverts, 0, 0, 0);
		}
	}
}
