/*
 * Drives the activity with the test device's key and tap helpers to check where back leads from
 * play, from the options and from the level list. Each test starts past the welcome screen.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The back key in play, in the options and on the main menu. */
public class BackKeyTest extends GameTest
{
	@Before
	public void setUp()
	{
		startPastWelcome();
	}
	
	@Test
	public void backInPlayEndsTheGameAndReopensTheMainMenu()
	{
		assertTrue(device.play(20000));
		assertNull(device.find("START"));
		
		device.key("back");
		String screen = device.screenText();
		// The main menu's four buttons are listed in this order.
		assertTrue(screen, screen.contains("view: START\nview: Options\nview: Level 1\nview: Normal\n"));
		assertEquals(0, Global.gameWorld.gamePlaying);
		assertEquals(0, Global.gameWorld.inAction);
		assertEquals(1, Global.gameWorld.menu.active);
		assertFalse(device.activity.isFinishing());
	}
	
	@Test
	public void backInTheOptionsReturnsToTheMainMenuWhereItQuits()
	{
		device.tap("Options");
		assertNotNull(device.find("Main Menu"));
		
		device.key("back");
		String screen = device.screenText();
		assertFalse(screen, screen.contains("Main Menu"));
		assertTrue(screen, screen.contains("view: START\nview: Options\nview: Level 1\nview: Normal\n"));
		assertEquals(0, Global.gameWorld.optionsmenu.active);
		assertFalse(device.activity.isFinishing());
		
		// A second back, now on the main menu, finishes the activity.
		device.key("back");
		assertTrue(device.activity.isFinishing());
	}
	
	@Test
	public void backOutOfAListLeavesTheMenuButtonsWorking()
	{
		device.tap("Level 1");
		assertTrue(shows("dialog: [Select level (Normal)]"));
		device.key("back");
		assertFalse(shows("dialog: [Select level"));
		
		// After backing out of the list, START must still open the level's dialog within three
		// seconds.
		device.tap("START");
		assertTrue(device.screenText(), device.waitFor(3000, () -> shows("dialog: [Level 1] [Roll the ball")));
	}
}
