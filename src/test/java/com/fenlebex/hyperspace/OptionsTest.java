/*
 * Checks each button of the options menu. setUp reaches the menu by starting the game, closing the
 * welcome dialog and tapping Options. Each test taps buttons through the device and reads back
 * Global fields, the values saved through Prefs and, for orientation, the layout params objects
 * that the menus and activity hold. restart starts the game again without clearing the
 * preferences, so whatever a test saved is read back as at the app's next start.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Before;
import org.junit.Test;

/** The options menu. */
public class OptionsTest extends GameTest
{
	/** Starts the game, closes the welcome dialog and opens the options. */
	@Before
	public void setUp()
	{
		startPastWelcome();
		device.tap("Options");
		// Main Menu is a button of the options screen, so finding it shows the options are open.
		assertNotNull(device.find("Main Menu"));
	}
	
	/** Starts the game again, as the player would the next time, and opens the options. */
	void restart()
	{
		startToMenu();
	}
	
	Menu_Options options()
	{
		return (Menu_Options) Global.gameWorld.optionsmenu;
	}
	
	@Test
	public void instructionsAndEmailShowTheirDialogsAndMainMenuReturns()
	{
		device.tap("Instructions");
		String screen = device.screenText();
		assertTrue(screen, screen.contains("dialog: [Instructions] [SUMMARY: Guide the ball"));
		device.tap("OK");
		
		device.tap("Email");
		screen = device.screenText();
		assertTrue(screen, screen.contains("dialog: [Email] [For any comments, suggestions, bug reports etc, please email"));
		device.tap("OK");
		assertFalse(device.screenText().contains("dialog: [Email]"));
		
		device.tap("Main Menu");
		screen = device.screenText();
		assertFalse(screen, screen.contains("Main Menu"));
		assertFalse(screen, screen.contains("Calibrate Tilt"));
		// The four main menu labels in order, together with menu.active at 1, show that the main
		// menu is back.
		assertTrue(screen, screen.contains("view: START\nview: Options\nview: Level 1\nview: Normal\n"));
		assertEquals(1, Global.gameWorld.menu.active);
	}
	
	@Test
	public void soundIsOnTurnsSoundOffAndBackOn()
	{
		device.tap(" Sound is On ");
		assertNotNull(device.find(" Sound is Off "));
		assertNull(device.find(" Sound is On "));
		// Tapping replaces the label, so only the Off label can be found, and SoundOn is 0.
		assertEquals(0, Global.SoundOn);
		
		device.tap(" Sound is Off ");
		assertNotNull(device.find(" Sound is On "));
		assertEquals(1, Global.SoundOn);
	}
	
	@Test
	public void calibrateTiltTakesTheNextUprightReadingAsTheCentre()
	{
		device.tap("Calibrate Tilt");
		assertTrue(device.screenText().contains("dialog: [Tilt Calibration] [Tilt the device forwards/backwards"));
		device.tap("Ok");
		// Tilted too far back: outside the accepted range, the centre stays.
		device.tilt(0, -30);
		assertTrue(device.screenText().contains("dialog: [Calibration Error] [Sorry you must have the phone upright to calibrate. Please retry.] [Ok]"));
		assertEquals(-640, Controller.RESET_CENTRE_Y);
		device.tap("Ok");
		
		device.tap("Calibrate Tilt");
		device.tap("Ok");
		// A forward reading of 20 is accepted, and it sets the centre to -320.
		device.tilt(0, 20);
		assertTrue(device.screenText().contains("dialog: [New Tilt Set] [Thank-you. Would you like to use this value every time you load the game?] [Yes] [No]"));
		assertEquals(-320, Controller.RESET_CENTRE_Y);
		// Yes saves the centre under "Tilt"; Cancel on the next calibration then leaves both the
		// centre and the saved value unchanged.
		device.tap("Yes");
		assertEquals("-320", Prefs.LoadString("Tilt"));
		
		device.tap("Calibrate Tilt");
		device.tap("Cancel");
		assertEquals(-320, Controller.RESET_CENTRE_Y);
		assertEquals("-320", Prefs.LoadString("Tilt"));
		
		// After the restart the saved -320 is read back; Default returns the centre to -640 and
		// removes the saved value, so "Tilt" reads as empty.
		restart();
		assertEquals(-320, Controller.RESET_CENTRE_Y);
		device.tap("Options");
		device.tap("Calibrate Tilt");
		device.tap("Default");
		assertEquals(-640, Controller.RESET_CENTRE_Y);
		assertEquals("", Prefs.LoadString("Tilt"));
	}
	
	@Test
	public void theGroupButtonOpensTheGroupPageAndTheGameDrawsOn()
	{
		device.tap("Facebook Group");
		assertTrue(device.screenText().contains("dialog: [Facebook Group] [The Hyperspace Facebook group is at"));
		DeviceGL.Surface before = DeviceGL.newest;
		device.tap("Go there now");
		
		// Robolectric records the ACTION_VIEW intent instead of opening the page, and
		// getNextStartedActivity hands it back.
		Intent page = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/group.php?gid=12345678900", page.getDataString());
		// EGL is set up afresh: the old surface is gone and frames go on on a new one.
		device.waitMs(300);
		assertTrue(before.destroyed);
		assertNotSame(before, DeviceGL.newest);
		assertTrue(DeviceGL.framesDone() >= 5);
		assertNotNull(device.find("Main Menu"));
	}
	
	@Test
	public void switchOrientationRelaysTheScreensAndIsReadBackAtTheNextStart()
	{
		device.tap("Switch orientation");
		// Portrait is orient 1 and landscape is 0. Each switch sets the activity's requested
		// orientation, gives the views their portrait or landscape layout params, and saves the
		// value under "orient".
		assertEquals(1, Global.orient);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.activity.getRequestedOrientation());
		assertSame(options().layout_options_port, device.find("Main Menu").getLayoutParams());
		assertSame(device.activity.hslayout_portrait, device.activity.hsview.getLayoutParams());
		assertEquals("1", Prefs.LoadString("orient"));
		
		// After the restart the saved 1 is applied at once, so START already uses the main menu's
		// portrait layout.
		restart();
		assertEquals(1, Global.orient);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.activity.getRequestedOrientation());
		assertSame(((Menu_Main) Global.gameWorld.menu).layout_start_port, device.find("START").getLayoutParams());
		
		device.tap("Options");
		device.tap("Switch orientation");
		assertEquals(0, Global.orient);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity.getRequestedOrientation());
		assertSame(options().layout_options_land, device.find("Main Menu").getLayoutParams());
		assertEquals("0", Prefs.LoadString("orient"));
	}
	
	@Test
	public void theNameIsStrippedCappedSavedAndGreetedAtTheNextStart()
	{
		device.tap("New Player");
		assertNotNull(device.find("Done"));
		// Typed after the name: the field keeps 17 characters.
		device.type("&=:?%Ace");
		// "New Player" is ten characters, so the field takes only seven more and drops the final
		// e.
		assertNotNull(device.screenText(), device.find("New Player&=:?%Ac"));
		device.tap("Done");
		// Done removes &, =, :, ? and % from the name, leaving New PlayerAc, which is saved and
		// also set as Global.playerName.
		assertNotNull(device.screenText(), device.find("New PlayerAc"));
		assertNull(device.find("Done"));
		assertEquals("New PlayerAc", Prefs.LoadString("Name"));
		assertEquals("New PlayerAc", Global.playerName);
		
		device.tap("New PlayerAc");
		device.type("Zoom");
		// The enter key ends editing in the same way as Done, so the longer name is saved and
		// shown.
		device.key("enter");
		assertEquals("New PlayerAcZoom", Prefs.LoadString("Name"));
		assertNotNull(device.screenText(), device.find("New PlayerAcZoom"));
		
		restart();
		assertNotNull(device.screenText(), device.find("Welcome, New PlayerAcZoom"));
	}
	
	@Test
	public void resetPreferencesClearsWhatIsSaved()
	{
		device.tap("Switch orientation");
		assertEquals("1", Prefs.LoadString("orient"));
		// NumTimesLoaded is 1 after the single start in setUp.
		assertEquals("1", Prefs.LoadString("NumTimesLoaded"));
		
		device.tap("Reset Preferences");
		// Reset Preferences clears the orientation, the load count and the ID, so each now reads
		// as empty.
		assertEquals("", Prefs.LoadString("orient"));
		assertEquals("", Prefs.LoadString("NumTimesLoaded"));
		assertEquals("", Prefs.LoadString("ID"));
		
		// The next start is that of a new player again.
		restart();
		assertEquals(0, Global.orient);
		assertTrue(device.waitFor(6000, () -> device.screenText().contains("dialog: [Welcome]")));
		// With the ID gone, the next start shows the welcome dialog and sends the server a NEW
		// command.
		assertTrue(device.waitFor(10000, () -> device.server().commands().contains("NEW")));
	}
}
