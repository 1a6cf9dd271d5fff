/*
 * Converts a hue, saturation and value to red, green and blue using only integer steps.
 */
package com.fenlebex.hyperspace;

public class General
{
	/**
	 * Hue in degrees (0..359), saturation and value 0..255; writes r, g, b (0..255) into rgb.
	 */
	static void hsv2rgb(int h, int s, int v, int[] rgb)
	{
		// Wraps any hue into 0..359, including negative hues: -30 becomes 330, which is sector 5.
		h = ((h % 360) + 360) % 360;
		int sector = h / 60;
		// This is the position inside the sector on a 0..255 scale. For example, h=90, s=v=255
		// gives sector 1 and f=127, so rgb is 128, 255, 0.
		int f = (h % 60) * 255 / 60;
		int p = v * (255 - s) / 255;
		int q = v * (255 - s * f / 255) / 255;
		int t = v * (255 - s * (255 - f) / 255) / 255;
		int r, g, b;
		switch (sector)
		{
			case 0: r = v; g = t; b = p; break;
			case 1: r = q; g = v; b = p; break;
			case 2: r = p; g = v; b = t; break;
			case 3: r = p; g = q; b = v; break;
			case 4: r = t; g = p; b = v; break;
			default: r = v; g = p; b = q; break;
		}
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;
	}
}
