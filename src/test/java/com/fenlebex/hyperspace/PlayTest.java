/*
 * Starts the game before each test and plays into a level with device.play. Each test then edits
 * the loaded level's track, or builds objects a few rows ahead of the ball, and watches what each
 * one does. PutTile writes a tile code into Global.gameBoard.leveldata for the current level at
 * row * GRID_X + col. RowY gives the y of a row's centre, so objects can be placed in the ball's
 * path. Sounds are checked through Robolectric's SoundPool shadow, which records each resource
 * played.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;

/** Playing a level, and the rules of the track and its objects that play rests on. */
public class PlayTest extends GameTest
{
	@Before
	public void setUp()
	{
		start();
	}
	
	/** Puts a tile code on the track of the loaded level at row, column. */
	static void PutTile(int row, int col, int code)
	{
		Global.gameBoard.leveldata[Global.level][row * Global.GRID_X + col] = code;
	}
	
	static int RowY(int row)
	{
		// For example, with a BLOCKSIZE_Y of 100, row 3 gives 300 + 50 = 350, the middle of that
		// row.
		return row * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y / 2;
	}
	
	@Test
	public void aLevelPlaysFromItsSignsToTheRollingBall()
	{
		device.tap(Text.start);
		assertTrue(device.waitFor(3000, () -> device.screenText().contains("signs: [Level 1]")));
		assertTrue(device.play(20000));
		// The score's first digit image sits at a left margin of 350, scaled to the screen's
		// width.
		assertEquals(Res.WidthScale(350), ((RelativeLayout.LayoutParams) Score.iv[0].getLayoutParams()).leftMargin);
		assertTrue(device.server().commands().contains("LS"));
		assertTrue(Prefs.LoadString("LevelPopups").startsWith("1,0,"));	// shown once of twice
		
		Ball ball = Global.ball;
		int y0 = ball.y, time0 = Global.timeClock.getTimeLeft();
		device.tilt(0, 20);			// forwards: full speed
		device.waitMs(1000);
		// One second at full speed covers more than four blocks and takes over 900 ms off the
		// clock.
		assertTrue(ball.y - y0 > 4 * Global.BLOCKSIZE_Y);
		assertTrue(Global.timeClock.getTimeLeft() < time0 - 900);
		assertTrue(Global.score.score > 0);
		
		device.tilt(20, 20);		// and to one side
		device.waitMs(300);
		assertTrue(ball.x != 0);
	}
	
	@Test
	public void tilesActByColour()
	{
		assertTrue(device.play(20000));
		Ball ball = Global.ball;
		// The ball's row is ball.y / BLOCKSIZE_Y, so this row is three ahead of it; the tiles
		// below are placed further on, so the ball meets them one after another.
		int row = ball.y / Global.BLOCKSIZE_Y + 3;
		
		PutTile(row, 2, GameBoard.RED);
		// Red sets inSpeedControl to 2 and, from the next frame, holds vy at RED_SPEED or below.
		// Yellow sets it to 1 with vy at FAST_TILE_YSPEED, blue sets ReverseDirection, green
		// throws the ball up, and purple bounces it back.
		device.waitFor(2000, () -> ball.inSpeedControl == 2);
		assertEquals(2, ball.inSpeedControl);
		device.frame();
		assertTrue(ball.vy <= Ball.RED_SPEED);
		
		PutTile(row + 3, 2, GameBoard.YELLOW);
		assertTrue(device.waitFor(3000, () -> ball.inSpeedControl == 1));
		device.frame();
		assertEquals(ball.FAST_TILE_YSPEED, ball.vy);
		
		PutTile(row + 8, 2, GameBoard.BLUE);
		assertTrue(device.waitFor(3000, () -> ball.ReverseDirection == 1));
		
		int green = ball.y / Global.BLOCKSIZE_Y + 3;
		PutTile(green, 2, GameBoard.GREEN);
		assertTrue(device.waitFor(3000, () -> ball.inAir == 1 && ball.vz > 0));
		
		device.waitFor(3000, () -> ball.inAir == 0);
		int purple = ball.y / Global.BLOCKSIZE_Y + 2;
		PutTile(purple, 2, GameBoard.PURPLE);
		assertTrue(device.waitFor(3000, () -> ball.inBounceBack == 1 && ball.vy < 0));
		
		// More than ten tiles may bounce at once.
		for (int t = 0; t < 11; t++)
			new AreaBounce(Global.gameBoard, (purple + 4 + t) * Global.GRID_X, GameBoard.PURPLE);
		device.waitMs(1000);
		assertEquals(0, AreaBounce.listlength);
	}
	
	@Test
	public void aStarAddsTimeAndPoints()
	{
		assertTrue(device.play(20000));
		Ball ball = Global.ball;
		int row = ball.y / Global.BLOCKSIZE_Y + 4;
		// The star is placed four rows ahead, at column 2; dying set to 1 shows it was collected,
		// and the score rises by at least 250.
		new Star(0, RowY(row), 0, row * Global.GRID_X + 2);
		int score = Global.score.score;
		Star star = Star.list[Star.listlength - 1];
		assertTrue(device.waitFor(3000, () -> star.dying == 1));
		assertTrue(Global.score.score >= score + 250);
	}
	
	@Test
	public void fallingThroughAGapRespawnsAtTheLastBlock()
	{
		assertTrue(device.play(20000));
		Ball ball = Global.ball;
		int row = ball.y / Global.BLOCKSIZE_Y + 3;
		for (int r = row; r < row + 4; r++)
			for (int c = 0; c < Global.GRID_X; c++) PutTile(r, c, 0);
		assertTrue(device.waitFor(3000, () -> ball.dead == 1));
		int last = ball.lastblock;
		// Below the track the camera glides back to the respawn point, and the objects wait.
		assertTrue(device.waitFor(3000, () -> CameraMan.camera_mode == CameraMan.MODE_TRACK));
		assertTrue(device.waitFor(5000, () -> ball.dead == 0 && ball.dropping == 0));
		assertTrue(device.waitFor(3000, () -> CameraMan.camera_mode == CameraMan.MODE_FOLLOW));
		device.frame();
		// In follow mode the camera stays camera_ydist behind the ball, within two BALL_SPEED
		// steps.
		assertEquals(ball.y - CameraMan.camera_ydist, CameraMan.camera_y, Ball.BALL_SPEED * 2);
		// lastblock is a cell index, so dividing it by GRID_X gives its row, which must be within
		// one row of the ball after the respawn.
		assertTrue(Math.abs(ball.y / Global.BLOCKSIZE_Y - last / Global.GRID_X) <= 1);
		assertTrue(shadowOf(Audio.sound.soundPool).wasResourcePlayed(R.raw.ball_fall));
		
		// Falling again and again at the same gap, held forwards, brings up a tip.
		assertTrue(device.waitFor(20000, () -> device.screenText().contains("dialog: [" + Text.tip + "]")));
	}
	
	@Test
	public void aSkullCatchesTheBallAndRisesWithIt()
	{
		assertTrue(device.play(20000));
		Ball ball = Global.ball;
		int row = ball.y / Global.BLOCKSIZE_Y + 4;
		Skull skull = new Skull(0, RowY(row));
		assertTrue(device.waitFor(3000, () -> ball.exploding == 1));
		assertEquals(skull, ball.skull);
		assertTrue(shadowOf(Audio.sound.soundPool).wasResourcePlayed(R.raw.skull_caught));
		int z = ball.z;
		device.waitMs(600);
		assertTrue(ball.z > z);
		assertTrue(skull.z > skull.home_z);
		assertTrue(device.waitFor(6000, () -> ball.dead == 0 && skull.caught == 0));
		// Once the ball is released, the skull drops back to exactly home_z.
		assertEquals(skull.home_z, skull.z);
	}
	
	@Test
	public void aBombThrowsTheBallUpAndAwayFromWhereItWasHit()
	{
		assertTrue(device.play(20000));
		Ball ball = Global.ball;
		int row = ball.y / Global.BLOCKSIZE_Y + 4;
		Bomb bomb = new Bomb(8192, RowY(row));		// a little to the right of the ball's line
		assertTrue(device.waitFor(3000, () -> bomb.hidden == 1));
		assertEquals(1, ball.inAir);
		assertTrue(ball.vz > 0);
		assertTrue(ball.x < 0);						// pushed left, away from the bomb
		
		device.waitFor(4000, () -> ball.inAir == 0);
		row = ball.y / Global.BLOCKSIZE_Y + 4;
		// A bomb straight on the ball's x gives no sideways force, so xforce is 0 and x stays the
		// same.
		Bomb deadOn = new Bomb(ball.x, RowY(row));
		int x = ball.x;
		assertTrue(device.waitFor(3000, () -> deadOn.hidden == 1));
		assertEquals(0, ball.xforce);
		assertEquals(x, ball.x);
		
		ball.Alive();								// a respawn shows the bombs again
		assertEquals(0, bomb.hidden);
	}
	
	@Test
	public void aTouchJumpsOnlyOnJumpLevels()
	{
		assertTrue(device.play(20000));
		device.touch();
		assertEquals(0, Global.ball.inAir);
		
		// Ends the current game, loads level 4 and restarts the menu's thread, so that START
		// begins level 4, a jump level.
		Global.gameWorld.endGame();
		Global.level = 4;
		Global.gameBoard.Load(4);
		Global.gameWorld.menu.activate_thread();
		device.waitMs(300);
		device.tap(Text.start);
		assertTrue(device.waitFor(3000, () -> shows("[" + Text.gfx_jumpLevel + "]")));
		assertTrue(device.play(20000));
		device.touch();
		assertEquals(1, Global.ball.inAir);
		
		// A press in the air, over 350 ms after the last bounce, is kept and jumps on landing.
		Ball ball = Global.ball;
		assertTrue(device.waitFor(5000, () -> ball.inAir == 0));
		// Sets the ball mid-air by hand: half its height up, with no vertical speed, a second
		// after its last bounce.
		ball.inAir = 1;
		ball.z = ball.height / 2;
		ball.vz = 0;
		ball.bouncetime = Global.gametime - 1000;
		device.touch();
		assertEquals(1, ball.inAir);
		assertTrue(ball.vz > 0);
	}
	
	@Test
	public void noSoundPlaysWhileSoundIsOff()
	{
		// With SoundOn at 0, not even the race-start sound reaches the pool; once SoundOn is 1
		// again, Audio.Play does reach it.
		Global.SoundOn = 0;
		assertTrue(device.play(20000));
		SoundPool pool = Audio.sound.soundPool;
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.race_go));
		Global.SoundOn = 1;
		Audio.Play(Audio.RACE_GO);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.race_go));
	}
}
