/*
 * Animates one board tile by adding a moving offset to its original vertices. Each instance
 * registers itself in a static list of 60 slots when built, and ProcAll ticks every entry each
 * frame. destroy writes back the original vertices and removes the entry. A forward block drifts
 * away from rest until deathtime. A reversed block starts displaced and moves back until all three
 * offsets cross zero.
 */
package com.fenlebex.hyperspace;

public class BlockControl {
	int time;
	GameBoard gameBoard;
	int tile_ref;
	int[] verts;
	int[] newverts;
	int angle = 0;
	int x, y, z;
	int xv, yv, zv;
	int aa;
	int centre_y;
	int centre_z;
	int birthtime;
	int deathtime;
	int mode;
	int isReversed;
	
	public BlockControl(GameBoard gameBoard, int tile_ref, int x, int y, int z, int birthtime, int deathtime, int isReversed) {
		// The block waits birthtime from now before moving, and deathtime is counted from that
		// start.
		this.birthtime = Global.gametime + birthtime;
		this.deathtime = Global.gametime + deathtime + birthtime;
		
		this.gameBoard = gameBoard;
		this.tile_ref = tile_ref;
		xv = x;
		yv = y;
		zv = z;
		this.x = 0;
		this.y = 0;
		this.z = 0;
		this.isReversed = isReversed;
		
		// The starting offset is velocity*deathtime/1000*5, so xv 100 with deathtime 2000 starts x
		// at 1000.
		if (isReversed == 1) {
			this.x = xv*deathtime/1000 * 5;
			this.y = yv*deathtime/1000 * 5;
			this.z = zv*deathtime/1000 * 5;
		}
		// Keeps the tile's original vertices, which destroy writes back.
		verts = gameBoard.getVertices(tile_ref);
		newverts = new int[GameBoard.vertsize*3];
		
		list[listlength++] = this;
	}
	
	public void destroy() {
		gameBoard.setVertices_nolight(tile_ref, verts);
		// Later entries shift down so that the list stays packed.
		for (int i=0; i<listlength; ++i) {
			if (list[i] == this) {
				for (int a=i; a<listlength-1; ++a) {
					list[a] = list[a+1];
				}
				--listlength;
			}
		}
	}
	
	static BlockControl[] list = new BlockControl[60];
	static int listlength = 0;
	
	/**
	 * Drops every entry without restoring any tile vertices.
	 */
	public static void reset() {
		while (listlength > 0) {
			list = new BlockControl[60];
			listlength = 0;
		}
	}
	
	private int IsInList(int num) {
		for (int a=0; a<listlength; ++a) {
			if (list[a].tile_ref == num) return 1;
		}
		return 0;
	}
	
	static void ProcAll() {
		for (int i=0; i<listlength; ++i) {
			int f = listlength;
			list[i].Proc();
			// When an entry removed itself, i steps back so the entry shifted into its slot is not
			// skipped.
			if (listlength < f) i-=f-listlength;
		}
	}
	
	public void Proc() {
		if (birthtime > Global.gametime) return;
		if (deathtime < Global.gametime && isReversed == 0) {
			destroy();
		} else {
			if (isReversed == 1) {
				x -= xv * Global.frametime / Global.timespeed;
				y -= yv * Global.frametime / Global.timespeed;
				z -= zv * Global.frametime / Global.timespeed;
				
				if (
					    ((xv > 0 && x < 0) || (xv < 0 && x > 0))
					 && ((yv > 0 && y < 0) || (yv < 0 && y > 0))
					 && ((zv > 0 && z < 0) || (zv < 0 && z > 0))
					 ) {
					destroy();
					return;
				}
			} else {
				x += xv * Global.frametime / Global.timespeed;
				y += yv * Global.frametime / Global.timespeed;
				z += zv * Global.frametime / Global.timespeed;
			}
			
			// Each vertex is three ints, and every vertex gets the same offset.
			for (int a=0; a<GameBoard.vertsize; ++a) {
				newverts[a*3] = verts[a*3] + x;
				newverts[a*3+1] = verts[a*3+1] + y;
				newverts[a*3+2] = verts[a*3+2] + z;
			}
			gameBoard.setVertices_nolight(tile_ref, newverts);
		}
	}
}
