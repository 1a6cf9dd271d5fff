/*
 * Drives the level list opened from the main menu's level button, by tapping rows, by touching a
 * row without a frame, and by stepping with the d-pad. row climbs from the view holding a text up
 * to the direct child of the AbsListView. icon names the drawable in that row's R.id.icon through
 * Robolectric's bitmap description. Completed-level counts and the current level are written to
 * the preferences before a start, so the game reads them back. A level is open only once the level
 * before it is done on the current difficulty.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Choosing a level from the main menu's level list. */
public class LevelChoiceTest extends GameTest
{
	
	/** The list row that holds this text. */
	View row(String text)
	{
		View v = device.find(text);
		assertNotNull(device.screenText(), v);
		// The climb stops at the list's direct child, which is the view the list lays out as one
		// row.
		while (!(v.getParent() instanceof AbsListView))
			v = (View) v.getParent();
		return v;
	}
	
	/** The name of the drawable the row's icon shows, e.g. "lock2". */
	String icon(String text)
	{
		ImageView icon = (ImageView) ((ViewGroup) row(text)).findViewById(R.id.icon);
		String description = shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription();
		// The description ends with the resource path, so the part after its last slash is the
		// drawable's name.
		return description.substring(description.lastIndexOf('/') + 1);
	}
	
	@Test
	public void theListShowsFifteenLevelsAndRefusesOneNotYetReached()
	{
		startToMenu();
		device.tap("Level 1");
		String screen = device.screenText();
		assertTrue(screen, screen.contains("dialog: [Select level (Normal)] [Level 1 Spaced] [Level 2 Kosmic Causeway] [Level 3 Explosives]"));
		assertEquals("lev1icon", icon("Level 1 Spaced"));
		assertEquals("lock2", icon("Level 2 Kosmic Causeway"));
		assertEquals(0xffdddddd, device.find("Level 1 Spaced").getCurrentTextColor());
		
		device.tap("Level 2 Kosmic Causeway");
		screen = device.screenText();
		// A refused level closes the list and shows the dialog; level 1 stays current, and nothing
		// is saved under "level".
		assertTrue(screen, screen.contains("dialog: [Not yet!] [You cannot get to level 2 until you have completed up to level 1 on this difficulty mode.] [OK]"));
		assertFalse(screen, screen.contains("Select level"));
		device.tap("OK");
		assertFalse(device.screenText().contains("Not yet!"));
		assertEquals(1, Global.level);
		assertNotNull(device.find("Level 1"));
		assertEquals("", Prefs.LoadString("level"));
		
		device.tap("Level 1");
		AbsListView list = (AbsListView) row("Level 1 Spaced").getParent();
		// getCount counts all fifteen rows, even though only a few of them are laid out at a time.
		assertEquals(15, list.getCount());
		// The player scrolls down to the last row.
		for (int i = 0; i < 5 && device.find("Level 15 Hyperspaced") == null; i++)
		{
			// Scrolls one list height per frame, at most five times, until the last row is laid
			// out and can be found.
			list.scrollListBy(list.getHeight());
			device.frame();
		}
		assertEquals("lock2", icon("Level 15 Hyperspaced"));
	}
	
	@Test
	public void anOpenLevelBecomesCurrentAndBothAreReadBackAtTheNextStart()
	{
		startToMenu();
		// Levels 1 to 3 done on Normal, saved as LevelEnd saves them; the next start reads them back.
		Prefs.SaveString("levels_done", "0,0,3,0,0,0");
		startToMenu();
		assertEquals(3, Global.levels_done[2]);
		device.tap("Level 1");
		assertEquals("lev4icon", icon("Level 4 Jump or Die"));
		assertEquals("lock2", icon("Level 5 Starting to Rock"));
		
		device.tap("Level 5 Starting to Rock");
		assertTrue(device.screenText().contains("dialog: [Not yet!] [You cannot get to level 5 until you have completed up to level 4 on this difficulty mode.] [OK]"));
		device.tap("OK");
		
		device.tap("Level 1");
		// A touch on the row without a frame: the level loads in the next frame.
		Device.Touch(row("Level 4 Jump or Die"));
		String screen = device.screenText();
		assertTrue(screen, screen.contains("dialog: [Loading level...]"));
		device.frame();
		screen = device.screenText();
		assertFalse(screen, screen.contains("Loading level..."));
		assertEquals(4, Global.level);
		assertTrue(screen, screen.contains("view: Level 4\n"));
		assertTrue(device.screenText(), device.waitFor(6000, () -> device.screenText().contains("view: Level 4 [Normal] world scores:")));
		assertEquals("4", Prefs.LoadString("level"));
		// The table request carries level 4 and difficulty 2, which is Normal.
		assertTrue(tableAsked("4", "2"));
		
		startToMenu();
		assertEquals(4, Global.level);
		assertNotNull(device.find("Level 4"));
	}
	
	/** Starts as finishing level 1 leaves the game, level 2 current, and opens the level list. */
	void startAfterLevel1()
	{
		// Writes straight to the HyperspaceLITE shared preferences before the game starts, so that
		// the start reads level 2 and one Normal level done.
		RuntimeEnvironment.getApplication().getSharedPreferences("HyperspaceLITE", 0).edit().putString("level", "2").putString("levels_done", "0,0,1,0,0,0").commit();
		startToMenu();
		device.tap("Level 2");
	}
	
	@Test
	public void afterLevel1TheListOpensOnNoRowAndTheFirstLevelCanBeChosenAgain()
	{
		startAfterLevel1();
		// The list opens with no row selected, so tapping level 1 still changes the level away
		// from 2.
		assertTrue(device.screenText(), shows("dialog: [Select level (Normal)] [Level 1 Spaced]"));
		assertEquals(2, Global.level);
		device.tap("Level 1 Spaced");
		assertEquals(1, Global.level);
		assertTrue(device.screenText(), device.waitFor(6000, () -> shows("view: Level 1 [Normal] world scores:")));
		assertNotNull(device.find("Level 1"));
	}
	
	@Test
	public void theDpadWalksTheListMakingOpenLevelsCurrentAndRefusingTheFirstNotReached()
	{
		startAfterLevel1();
		// The first press leaves touch mode and selects the first row.
		device.key("down");
		assertEquals(1, Global.level);
		assertEquals("1", Prefs.LoadString("level"));
		assertTrue(tableAsked("1", "2"));
		device.key("down");
		assertEquals(2, Global.level);
		assertNotNull(device.find("Level 2"));
		// Level 2 has no scores on the server, so its table shows the empty message and no loading
		// text.
		assertTrue(device.screenText(), device.waitFor(6000, () -> shows("view: Level 2 [Normal] world scores:\nview: [Score table has no results yet!]")));
		assertFalse(device.screenText(), shows("Getting scores"));
		device.key("down");
		String screen = device.screenText();
		// Stepping onto level 3, which is locked because only level 1 is done, brings up the
		// dialog and keeps level 2 current and saved.
		assertTrue(screen, screen.contains("dialog: [Not yet!] [You cannot get to level 3 until you have completed up to level 2 on this difficulty mode.] [OK]"));
		assertEquals(2, Global.level);
		assertEquals("2", Prefs.LoadString("level"));
	}
}
