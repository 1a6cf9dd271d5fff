package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	Device device;
	
	@Before
	public void setUp()
	{
		device = Device.start();
	}
	
	@After
	public void tearDown()
	{
		device.stop();
	}
	
	@Test
	public void startShowsTheMainMenu()
	{
		device.waitMs(4000);
		device.screen();
	}
}
