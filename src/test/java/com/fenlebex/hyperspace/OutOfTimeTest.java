/*
 * Covers the clock running out during play, then Sign objects on their own. The first test sets
 * the clock to one second and waits for the out-of-time sign and its sound. It then expects the
 * main menu back with play stopped, and no signs left one frame later. The second test builds
 * signs directly and follows Sign.listlength and the sprite count in Global.sprite2D as signs are
 * added, ended and destroyed.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

/** Running out of time, and the life of the signs that tell of it. */
public class OutOfTimeTest extends GameTest
{
	@Before
	public void setUp()
	{
		start();
	}
	
	@Test
	public void runningOutOfTimeReturnsToTheMenu()
	{
		assertTrue(device.play(20000));
		Global.timeClock.setTime(1000);
		assertTrue(device.waitFor(2000, () -> device.screenText().contains("signs: [" + Text.gfx_outoftime + "]")));
		assertTrue(shadowOf(Audio.sound.soundPool).wasResourcePlayed(R.raw.out_of_time));
		assertTrue(device.waitFor(5000, () -> device.find(Text.start) != null));
		assertEquals(0, Global.gameWorld.inAction);
		assertEquals(1, Global.gameWorld.menu.active);
		device.frame();
		assertEquals(0, Sign.listlength);
	}
	
	@Test
	public void aSignSlidesInStaysUntilEndedThenIsDropped()
	{
		int sprites = Global.sprite2D.size;
		Sign sign = new Sign(9, 12);					// "Rank 12": the text and two digits
		assertEquals(sprites + 3, Global.sprite2D.size);
		assertEquals(1, sign.active);
		device.waitMs(1000);
		assertEquals(1, Sign.listlength);
		assertEquals(Res.swidth / 2, sign.parts[0].x - sign.offsets[0]);	// slid into place
		
		// End only clears active; the sign then leaves over the following frames and is gone, with
		// its three sprites, within a second.
		sign.End();
		assertEquals(0, sign.active);
		device.waitMs(1000);
		assertEquals(0, Sign.listlength);
		assertEquals(sprites, Global.sprite2D.size);
		
		new Sign(4, 0);
		new Sign(5, 1);
		// DestroyAll removes signs that are still showing, together with their sprites, without
		// waiting for any frame.
		Sign.DestroyAll();
		assertEquals(0, Sign.listlength);
		assertEquals(sprites, Global.sprite2D.size);
	}
}
