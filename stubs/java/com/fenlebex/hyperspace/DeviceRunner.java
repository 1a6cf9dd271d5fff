// Runs a device script (the property "script") on the device stand-in: see Device and README.
package com.fenlebex.hyperspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner
{
	@Test
	public void run() throws Exception
	{
		Device device = Device.start();
		try
		{
			device.run(System.getProperty("script"));
		}
		finally
		{
			device.stop();
		}
	}
}
