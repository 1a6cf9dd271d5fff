/*
 * Holds two int fields, active and midheight, with no methods; both start at 0.
 */
package com.fenlebex.hyperspace;

public class TileAction {

	int active;
	int midheight;
	
}
