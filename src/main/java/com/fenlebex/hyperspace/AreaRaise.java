/*
 * Raises and tilts one tile, then lowers it back and restores its shape. The constructor copies
 * the tile's vertices and adds the instance to a shared static list. ProcAll runs Proc on each
 * entry in that list, and Proc rebuilds the tile from the saved copy. After 200 gametime ticks
 * Proc calls destroy, which puts the vertices back, clears MidHeight and removes the entry from
 * the list.
 */
package com.fenlebex.hyperspace;

public	class AreaRaise extends TileAction {

	static AreaRaise[] list = new AreaRaise[10];

	static int listlength = 0;
	
	GameBoard gameBoard;
	int tile_ref;
	int angle=0;
	int starttime=0, toptime=50, topstaytime=100, backtime=175;
	int topheight=9216;
	int newr=0, newg=0, newb=255, startr=0, startg=255, startb=0;
	int newz=1;
	
	int red,green,blue;
	int height;
	int centre_y, centre_z, ballY;
	
	int start, totalheight;
	
	int[] verts;
	int[] saveverts;
	int[] newverts;
	
	public AreaRaise(GameBoard gb, int tref, int col) {
		// Once two instances are registered, new ones are not added, so the 10-slot list never
		// fills.
		if (listlength > 1) { return; }
		gameBoard = gb;
		tile_ref = tref;
		verts = gb.getVertices(tile_ref);
		saveverts = new int[GameBoard.vertsize*3];
		for (int i=0;i<GameBoard.vertsize*3; i++) {
			saveverts[i] = verts[i];
		}
		newverts = new int[GameBoard.vertsize*3];
		
		list[listlength++] = this;
		
		centre_y = verts[4];
		// Pivot z is vertex 7's z (index 23 = 7*3+2), so the vertex array needs at least 24
		// entries.
		centre_z = verts[23];
		ballY = Global.ball.y;
		
		start = Global.gametime;
		totalheight = 0;
		active = 1;
	}
	
	public void destroy() {
		active = 0;
		GameBoard.MidHeight[tile_ref] = 0;
		gameBoard.setVertices(tile_ref, verts, 0, 0, 0);
		for (int i=0; i<listlength; i++) {
			if (list[i] == this) {
				for (int j=i; j<listlength-1; j++) {
					list[j] = list[j+1];
				}
				listlength--;
			}
		}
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
		// Starts from the saved copy on every call, so each frame's rotation applies to the
		// original shape and does not pile up.
		for (int i=0;i<GameBoard.vertsize*3; i++) {
			verts[i] = saveverts[i];
		}
		int TIME=100;
		// rise for TIME ticks, then fall back for TIME ticks
		if (Global.gametime-start < TIME) {
			angle = Global.gametime-start;
		} else if (Global.gametime-start < TIME*2) {
			angle = TIME*2 - (Global.gametime-start);
		} else {
			destroy();
			return;
		}
		// For example, 30 ticks in gives angle 30, height 2970 and tilt -900; at 150 ticks angle
		// is 50 and height is 4950.
		height = angle*99;
		angle *= 30;
		angle = -angle;

		
		midheight = height;
		
		GameBoard.MidHeight[tile_ref] = midheight;
		
		totalheight += height;
		
		
		for (int i=0; i<GameBoard.vertsize; i++) {
			Vertex v = new Vertex();
			newz = 0;
			Physics.RotateVertex2D(verts[i*3+1], verts[i*3 + 2], centre_y, centre_z, angle, v);
			newverts[i*3] = verts[i*3];
			newverts[i*3+1] = v.x;
			newverts[i*3+2] = v.y + height;
		}
		
		gameBoard.setVertices(tile_ref, newverts, 0, 0, 0);

	}
}
