/*
 * Pauses and resumes the activity through the device and checks the game's Clock across the gap.
 * The play test records the time left and the ball's y, and stays paused for three seconds. While
 * paused it expects the resume view and Clock.isPaused set. After resuming it expects the same
 * time left within 200 ms, then the clock running at real speed and the ball moving forward. The
 * last test drives Clock directly with Robolectric's ShadowSystemClock.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** Leaving the app and coming back. */
public class PauseResumeTest extends GameTest
{
	static final String RESUME_VIEW = "view: Resuming, please wait...";
	
	@Before
	public void setUp()
	{
		startToMenu();
	}
	
	@Test
	public void leavingDuringPlayStopsTheClockAndComingBackGoesOn()
	{
		assertTrue(device.play(20000));
		device.waitMs(300);
		// Read before the pause, to compare with the time left just after resuming.
		int timeLeft = Global.gameWorld.timeClock.getTimeLeft();
		int y = Global.ball.y;
		
		device.pause();
		String screen = device.screenText();
		assertTrue(screen, screen.contains(RESUME_VIEW));
		assertEquals(1, Clock.isPaused);
		device.waitMs(3000);
		
		device.resume();
		screen = device.screenText();
		assertFalse(screen, screen.contains(RESUME_VIEW));
		assertEquals(0, Clock.isPaused);
		// The three seconds away did not count: the clock goes on from where it stopped.
		assertEquals(timeLeft, Global.gameWorld.timeClock.getTimeLeft(), 200);
		
		int resumedAt = Global.gameWorld.timeClock.getTimeLeft();
		int resumedY = Global.ball.y;
		// The ball must not jump ahead to make up for the time spent paused.
		assertTrue(resumedY - y < 20000);
		device.waitMs(600);
		// 600 ms of play takes 600 ms off the clock, within 150 ms either way.
		assertEquals(resumedAt - 600, Global.gameWorld.timeClock.getTimeLeft(), 150);
		assertTrue(Global.ball.y > resumedY);
		assertEquals(1, Global.gameWorld.gamePlaying);
	}
	
	@Test
	public void everyPauseOnTheMainMenuShowsTheResumeViewUntilTheGameDrawsAgain()
	{
		for (int i = 0; i < 2; i++)
		{
			device.pause();
			assertTrue(device.screenText().contains(RESUME_VIEW));
			device.resume();
			String screen = device.screenText();
			assertFalse(screen, screen.contains(RESUME_VIEW));
			assertTrue(screen, screen.contains("view: START\nview: Options\nview: Level 1\nview: Normal\n"));
		}
	}
	
	@Test
	public void theClockStartsAtNoughtAndItsFirstFramesGoForward()
	{
		Clock.old_time = 0;							// as at the app's first start
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		// New is called a minute after boot with old_time at 0, and newFrame counts only the 30 ms
		// advanced after New, so gametime is 30.
		Clock.New();
		ShadowSystemClock.advanceBy(Duration.ofMillis(30));
		assertTrue(Clock.newFrame() > 0);
		assertEquals(30, Global.gametime);
		Clock.StartFPSCount();
		Clock.StopFPSCount();						// within a second of its start
	}
}
