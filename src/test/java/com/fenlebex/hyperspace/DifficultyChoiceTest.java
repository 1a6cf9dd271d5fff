/*
 * Drives the main menu's difficulty button through choose, which opens the difficulty list, checks
 * its title and five rows, and taps one row. Each test starts the game to the menu and sets
 * Global.levels_done counts directly to lock or unlock a mode. It then checks Global.difficulty,
 * Global.GAME_RATE, the saved "difficulty" preference and the server's table request. A refused
 * choice must leave the difficulty and its saved value as they were. It also shows a Not yet
 * dialog, which has to be closed before the next choice.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;


import org.junit.Test;

/** Choosing a difficulty from the main menu's difficulty list. */
public class DifficultyChoiceTest extends GameTest
{
	/**
	 * The Insane dialog's button reads Ok and the Reverse one's reads OK. The tests tap each
	 * button by its exact text, so each constant's last word must match the tap that follows it.
	 */
	static final String LOCKED_INSANE = "dialog: [Not yet!] [You cannot unlock Insane mode until you have completed all 15 levels in Hard mode.] [Ok]";
	static final String LOCKED_REVERSE = "dialog: [Not yet!] [You cannot unlock Reverse mode until you have completed all 15 levels in Normal or Hard mode.] [OK]";
	
	
	/** Opens the difficulty list from its button and taps a row; returns the screen after it. */
	String choose(String button, String row)
	{
		device.tap(button);
		// The list's title carries the current level, so this check fails if Global.level and the
		// shown title disagree.
		assertTrue(device.screenText().contains("dialog: [Select difficulty (Level " + Global.level + ")] [Easy] [Normal] [Hard] [Insane] [Reverse]"));
		device.tap(row);
		return device.screenText();
	}
	
	@Test
	public void aChoiceSetsTheRateIsSavedAndReloadsTheTable()
	{
		startToMenu();
		String screen = choose("Normal", "Easy");
		assertFalse(screen, screen.contains("Select difficulty"));
		assertEquals(1, Global.difficulty);
		assertEquals(1.15f, Global.GAME_RATE, 0.0001f);
		assertNotNull(device.find("Easy"));
		// The score table reloads after the choice, not at once, so the wait gives it up to six
		// seconds to show the Easy heading.
		assertTrue(device.screenText(), device.waitFor(6000, () -> device.screenText().contains("view: Level 1 [Easy] world scores:")));
		assertEquals("1", Prefs.LoadString("difficulty"));
		assertTrue(tableAsked("1", "1"));
	}
	
	@Test
	public void insaneOpensOnlyOnceAllOfHardIsDone()
	{
		startToMenu();
		// Counts are indexed by difficulty number, so index 3 is Hard; 14 of its 15 levels done
		// keeps Insane locked.
		Global.levels_done[3] = 14;
		String screen = choose("Normal", "Insane");
		assertTrue(screen, screen.contains(LOCKED_INSANE));
		assertEquals(2, Global.difficulty);
		// An empty string means nothing is saved under the key, so a refused choice writes no
		// preference.
		assertEquals("", Prefs.LoadString("difficulty"));
		device.tap("Ok");
		
		Global.levels_done[3] = 15;
		screen = choose("Normal", "Insane");
		assertFalse(screen, screen.contains("Not yet!"));
		assertEquals(4, Global.difficulty);
		assertEquals(0.73f, Global.GAME_RATE, 0.0001f);
		assertNotNull(device.find("Insane"));
	}
	
	@Test
	public void reverseOpensOnceAllOfNormalOrAllOfHardIsDone()
	{
		startToMenu();
		// Normal (index 2) and Hard (index 3) are each one level short of 15, so neither route
		// opens Reverse.
		Global.levels_done[2] = 14;
		Global.levels_done[3] = 14;
		String screen = choose("Normal", "Reverse");
		assertTrue(screen, screen.contains(LOCKED_REVERSE));
		assertEquals(2, Global.difficulty);
		device.tap("OK");
		
		Global.levels_done[2] = 15;
		screen = choose("Normal", "Reverse");
		assertFalse(screen, screen.contains("Not yet!"));
		assertEquals(5, Global.difficulty);
		assertEquals("5", Prefs.LoadString("difficulty"));
		
		// The test switches back to Normal and clears Normal's count, so that only Hard's 15 can
		// open Reverse the second time.
		choose("Reverse", "Normal");
		assertEquals(2, Global.difficulty);
		Global.levels_done[2] = 0;
		Global.levels_done[3] = 15;
		screen = choose("Normal", "Reverse");
		assertFalse(screen, screen.contains("Not yet!"));
		assertEquals(5, Global.difficulty);
	}
	
	@Test
	public void aDifficultyOnWhichTheLevelIsNotOpenIsRefusedAndTheChoiceIsReadBackAtTheNextStart()
	{
		startToMenu();
		// With 2 levels done on Normal, level 3 can be chosen there; Easy (index 1) with only 1
		// done then refuses level 3, which needs up to level 2 on Easy.
		Global.levels_done[2] = 2;
		device.tap("Level 1");
		device.tap("Level 3 Explosives");
		assertEquals(3, Global.level);
		
		Global.levels_done[1] = 1;
		String screen = choose("Normal", "Easy");
		assertTrue(screen, screen.contains("dialog: [Not yet!] [You cannot play level 3 on Easy until you have completed up to level 2 on Easy.] [OK]"));
		assertEquals(2, Global.difficulty);
		assertEquals(1.0f, Global.GAME_RATE, 0.0001f);
		device.tap("OK");
		
		Global.levels_done[1] = 2;
		choose("Normal", "Easy");
		assertEquals(1, Global.difficulty);
		
		// A fresh start reads the level and difficulty back from the preferences, so both choices
		// survive, and Easy's rate of 1.15 is restored with them.
		startToMenu();
		assertEquals(3, Global.level);
		assertEquals(1, Global.difficulty);
		assertEquals(1.15f, Global.GAME_RATE, 0.0001f);
		String menu = device.screenText();
		assertTrue(menu, menu.contains("view: Level 3\nview: Easy\n"));
	}
}
