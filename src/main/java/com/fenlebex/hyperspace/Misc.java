/*
 * Sends positive lengths, capped at 45, to the shared vibrator; ignores others.
 */
package com.fenlebex.hyperspace;

public class Misc
{
	static void Vibrate(int len)
	{
		if (len > 0)
		{
			if (len > 45) len = 45;
			Global.vibrator.vibrate(len);
		}
	}
}
