package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The start, up to the main menu. */
public class StartTest extends GameTest
{
	@Before
	public void setUp()
	{
		start();
	}
	
	@Test
	public void startShowsTheMainMenuBehindTheExpiryDialog()
	{
		device.waitMs(3000);
		String screen = device.screenText();
		assertTrue(screen, screen.contains("view: Welcome, New Player"));
		assertTrue(screen, screen.contains("view: START"));
		assertTrue(screen, screen.contains("view: Options"));
		assertTrue(screen, screen.contains("view: Level 1"));
		assertTrue(screen, screen.contains("view: Normal"));
		assertTrue(screen, screen.contains("This is an old version of Hyperspace"));
		assertTrue(screen, screen.contains("dialog: [Welcome] [Welcome to Hyperspace"));
		assertTrue(device.server().commands().contains("NEW"));
		assertEquals("1", Prefs.LoadString("NumTimesLoaded"));
		assertNotNull(device.find("Ok"));
		// The first start's table is empty: its text lies under the title, not over it.
		assertTrue(device.find("[Score table has no results yet!]").getTop() >= device.find("Level 1 [Normal] world scores:").getBottom());
	}
}
