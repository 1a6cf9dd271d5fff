/*
 * Checks the level data and the tile mesh held by Global.gameBoard after a game start. The first
 * test loads levels 1 to 15 in turn and checks each grid, the track length and the object lists
 * against the level's flags. The other two tests edit the vertices of a single tile and check its
 * colour data. They also check that LoadObjects, or a finished BlockControl, puts the tile back as
 * it was.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The track the levels are played on: the 15 levels' data and the tile mesh. */
public class TrackTest extends GameTest
{
	@Before
	public void setUp()
	{
		start();
	}
	
	@Test
	public void eachLevelHoldsWhatItsPopupPromisesAndALineToRollDown()
	{
		GameBoard board = Global.gameBoard;
		for (int level = 1; level <= 15; level++)
		{
			board.Load(level);
			int[] data = board.leveldata[level];
			boolean jump = (LevelData.lev[level].flags & LevelData.FLAGS_JUMP) != 0;
			int gaps = 0;
			int[] codes = new int[10];
			// Counts each tile code over the whole grid, so any code outside 0 to 9 throws here.
			for (int t = 0; t < data.length; t++) codes[data[t]]++;
			// Only column 2 is scanned, from Mesh.FIRST_ROW on: a 0 is a gap, and any other cell
			// there must not be PURPLE.
			for (int row = Mesh.FIRST_ROW; row < Global.GRID_Y; row++)
				if (data[row * Global.GRID_X + 2] == 0) gaps++;
				else assertNotEquals("level " + level + " row " + row, GameBoard.PURPLE, data[row * Global.GRID_X + 2]);
			// A jump level needs at least one gap in that column, and any other level needs none.
			assertEquals("level " + level, jump, gaps > 0);
			assertTrue(Global.GRID_Y <= GameBoard.MAX_Y);
			assertEquals(Global.GRID_Y * Global.BLOCKSIZE_Y, board.tracklength);
			
			if (level == 1)
			{
				assertTrue(codes[GameBoard.GREEN] > 0 && codes[GameBoard.YELLOW] > 0 && codes[GameBoard.RED] > 0);
				assertTrue(Star.listlength > 0 && Monsta.listlength > 0);
			}
			if (level == 2) assertTrue(codes[GameBoard.PURPLE] > 0);
			if (level == 3) assertTrue(Bomb.listlength > 0);
			if (level == 4) assertTrue(codes[GameBoard.BLUE] > 0);
			if (level == 5) assertTrue(Skull.listlength > 0);
		}
		// With the check above, this means levels 8 and 13 both have gaps.
		assertTrue((LevelData.lev[8].flags & LevelData.FLAGS_JUMP) != 0 && (LevelData.lev[13].flags & LevelData.FLAGS_JUMP) != 0);
	}
	
	@Test
	public void tilesAreLitByTheWayTheyFaceAndRestoredOnReload()
	{
		GameBoard board = Global.gameBoard;
		// Row 12, column 2: the column the level test scans.
		int tile = 12 * Global.GRID_X + 2;
		int[] flat = board.getVertices(tile);
		// The tile's colour data starts at tile * vertsize * 4, four values per vertex.
		int flatRed = board.mColourBuffer.get(tile * Mesh.vertsize * 4);
		
		int[] tilted = board.getVertices(tile);
		// Three ints per vertex, so these are the third coordinates of vertices 2 and 3.
		tilted[2 * 3 + 2] += 16384;			// lift one edge of the top face
		tilted[3 * 3 + 2] += 16384;
		board.setVertices(tile, tilted, 0, 0, 0);
		assertArrayEquals(tilted, board.getVertices(tile));
		assertNotEquals(flatRed, board.mColourBuffer.get(tile * Mesh.vertsize * 4));
		
		// This restores the positions without relighting, so the colour is only checked again
		// after LoadObjects.
		board.setVertices_nolight(tile, flat);
		assertArrayEquals(flat, board.getVertices(tile));
		board.setVertices(tile, flat, 64, 64, 255);		// a colour given takes the tile's place
		int p = tile * Mesh.vertsize * 4;
		assertEquals(board.mColourBuffer.get(p) * 255 / 64, board.mColourBuffer.get(p + 2), 255);
		
		board.LoadObjects();
		assertEquals(flatRed, board.mColourBuffer.get(tile * Mesh.vertsize * 4));
	}
	
	@Test
	public void aFallingTileMovesAsOneAndIsRestored()
	{
		GameBoard board = Global.gameBoard;
		int tile = 12 * Global.GRID_X + 2;
		int[] flat = board.getVertices(tile);
		new BlockControl(board, tile, 256, 0, -3072, 0, 300, 0);
		device.frame();
		int[] moved = board.getVertices(tile);
		assertTrue(moved[2] < flat[2]);
		// Every vertex shifts by vertex 0's x and z offsets, so the tile keeps its shape.
		for (int v = 0; v < Mesh.vertsize; v++)
		{
			assertEquals(moved[0] - flat[0], moved[v * 3] - flat[v * 3]);
			assertEquals(moved[2] - flat[2], moved[v * 3 + 2] - flat[v * 3 + 2]);
		}
		// By now the control has removed itself and the tile is back at its old vertices.
		device.waitMs(400);
		assertEquals(0, BlockControl.listlength);
		assertArrayEquals(flat, board.getVertices(tile));
	}
}
