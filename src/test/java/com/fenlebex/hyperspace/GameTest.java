package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the tests share: the game started on the device stand-in, and stopped after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	Device device;
	
	/** Starts the game afresh, as the next start of the app would, stopping the one before. */
	void start()
	{
		if (device != null) device.stop();
		device = Device.start();
	}
	
	void startToMenu()
	{
		start();
		assertTrue(device.waitFor(5000, () -> device.find(Text.start) != null));
	}
	
	/** Starts the game and closes the welcome dialog, so that only the expiry dialog stays open. */
	void startPastWelcome()
	{
		start();
		assertTrue(device.waitFor(6000, () -> shows("dialog: [Welcome]")));
		device.tap("Ok");
		assertFalse(shows("dialog: [Welcome]"));
	}
	
	@After
	public void stopGame()
	{
		if (device != null) device.stop();
	}
	
	boolean shows(String text)
	{
		return device.screenText().contains(text);
	}
	
	/** The first request with this command that the server got, or null. */
	static Map<String, String> request(String com)
	{
		for (Map<String, String> r : Device.server().requests())
			if (com.equals(r.get("COM"))) return r;
		return null;
	}
	
	/** Waits for the game to ask the server for the table of this level and difficulty. */
	boolean tableAsked(String level, String difficulty)
	{
		return device.waitFor(10000, () -> {
			for (Map<String, String> r : Device.server().requests())
				if ("RET".equals(r.get("COM")) && level.equals(r.get("LEV")) && difficulty.equals(r.get("DIF"))) return true;
			return false;
		});
	}
}
