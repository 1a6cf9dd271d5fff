/*
 * Turns the ball's world position into tiles of the current level and applies each tile colour's
 * effect to the ball. Proc runs with the ball's coordinates. It records row progress, then calls
 * GetTileColour_near, which finds the colour and also writes Global.tileref. Proc then fires
 * TileEvent when the colour or tile changes and applies per-colour jumps or falls through Ball
 * methods. TileEvent sets speed control, glow, reverse direction and the ball's last block. onBlue
 * keeps ball.onBlue in step with the blue-tile sounds. current_tile, oldtileref and Global.tileref
 * carry state between frames.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

public class GameBoard extends Mesh {
	/**
	 * Event codes passed to TileEvent and BoardEvent; the colour codes below are the values stored
	 * in the level data.
	 */
	static final int ROLL_ON = 1;
	static final int ROLL_OFF = 2;
	static final int BOUNCE = 3;
	static final int LAND = 4;
	static final int JUMP_OFF = 5;
	static final int PURPLE = 3;
	static final int GREEN = 4;
	static final int RED = 5;
	static final int BLUE = 7;
	static final int YELLOW = 8;
	static final int bomb = 8;
	int current_tile;
	/**
	 * Used as an extra event code, sent when the ball moves to a different tile of the same
	 * colour; TileEvent compares its event argument against this field.
	 */
	int new_pos = 9;
	int oldtileref = 0;
	int furthest_y = 0;
	int ypos = 0;
	int num = 0;
	static final int TILT_X = 1;
	int lastyellow = 0;
	int old_ball_vx;
	int last_blue_switch;
	Ball ball;
	static final int MAX_Y = 270;
	/**
	 * Static, so every board shares it; ClearMidHeights zeroes the first MAX_Y*GRID_X entries.
	 */
	static int MidHeight[] = new int[1350];
	static final int TILE_SPEEDUP_FORCE = 24576;
	
	
	/*
	 * 
	 * 
	 * TILE BEHAVIOURS
	 * 
	 * 
	 */
	public GameBoard(Ball ball) {
		// The constructor clears the shared MidHeight table each time a board is created.
		super();
		this.ball = ball;
		ClearMidHeights();
	}
	

	
	// Ball has jumped on a green tile. Force a jump, raise nearby terrain.
	void GreenJump(int ballx, int bally) {
		// GetTileColour_near may replace Global.tileref, but this tile ref comes straight from the
		// ball's coordinates, so AreaRaise gets the raw tile.
		int tileref = GetTileRef(ballx, bally);
		int balltile = GetTileColour_near(ballx, bally);
		ball.ForceJump();
		Audio.Play(Audio.TILE_GREEN);
		new AreaRaise(this, tileref, balltile);
	}
	
	
	/**
	 * Expected once per frame; GetTileColour_near must run before Global.tileref is read, which is
	 * why the lookup comes first.
	 */
	public void Proc(int ballx, int bally) {
		
		// Record world progress
		int yy = bally / Global.BLOCKSIZE_Y;
		// Scores PASS_GRID once per new furthest row, and only while no level end exists.
		if (yy > furthest_y) {
			if(Global.gameWorld.levelend == null) Global.gameWorld.score.Event(Score.PASS_GRID);		
			furthest_y = yy;
		}
		// Furthest row the ball has reached
		if (yy > ypos)
			ypos = yy;
		
		boolean gameover = false;
		// Rows past GRID_Y-2 end tile processing, so current_tile and oldtileref stop changing
		// there.
		if (bally > ((Global.GRID_Y-2) * Global.BLOCKSIZE_Y))
			gameover = true;
		
		if (!gameover) {
			
			int balltile = GetTileColour_near(ballx, bally);
			int tileref = Global.tileref;

				// A colour change while grounded and alive sends ROLL_OFF for the old colour,
				// except when entering green or purple, then ROLL_ON for the new one. A
				// same-colour move to another tile sends the new_pos event instead.
				if (current_tile != balltile && ball.inAir == 0 && ball.dead == 0) {
					if (balltile != GREEN && balltile != PURPLE)
						TileEvent(current_tile, ROLL_OFF);
					TileEvent(balltile, ROLL_ON);
				}
				else if (tileref != oldtileref && ball.inAir == 0 && ball.dead == 0) {
					TileEvent(balltile, new_pos);
				}
				// Updated even while airborne, so a landing on a different tile of the same colour
				// does not send a new_pos event.
				oldtileref = tileref;
				
				// A bouncing ball is handled as grounded, so purple and green can trigger again
				// during a bounce.
				if ((ball.inAir == 0 || ball.inBounce == 1) && ball.dead == 0) {
					switch (balltile) {
						case 0:						// No tile: fall.
							ball.Fall();
							break;
						case PURPLE:
							ball.ForceJump();
							ball.JumpPower(Ball.JUMPSPEED / 2);
							ball.vy = -848;	// Bounce back to where you jumped from
							ball.inBounceBack = 1;
							
							new AreaBounce(this, tileref, balltile);
							Audio.Play(Audio.TILE_PURPLE);
							
							break;
						case GREEN:
							ball.Jump(false);
							new AreaRaise(this, tileref, balltile);
							break;
						case RED:
							break;
						case YELLOW:
							break;
						default:
							break;
					}
				}

				
				/*
				 * Final tidy ups
				 */
				
				// Track change in X direction
				if (old_ball_vx > 0 && ball.vx < 0) BoardEvent(ROLL_ON);
				else if (old_ball_vx < 0 && ball.vx > 0) BoardEvent(ROLL_ON);

				// Clear speed control unless on a red, yellow or green tile
				if (balltile != RED && balltile != YELLOW && balltile != GREEN)
					ball.inSpeedControl = 0;
			
			// Kept for the next frame's change test.
			current_tile = balltile;
		}
	}
	
	public void ClearMidHeights() {
		for (int i = 0; i < MAX_Y*Global.GRID_X; i++) MidHeight[i] = 0;
	}
	
	public int GetTileColour_near(int x, int y) {
		int tile_x = GetTileX(x);
		int tile_y = GetTileY(y);
		// Columns 0 and 4 of FIRST_ROW never count as tiles, and neither does any row above
		// FIRST_ROW.
		if ((tile_x != 0 && tile_x != 4)|| tile_y != FIRST_ROW) {
			if (tile_y < FIRST_ROW) return 0;
			Global.tileref = (tile_y*Global.GRID_X) + tile_x;
			
			int balltile = GetTileColour(GetTileRef(x, y)); 
			// On an empty tile it probes SLACK away in a fixed order: below, above, right, left.
			// The first hit wins, and Global.tileref moves one row (GRID_X) or one column to match
			// that probe.
			if (balltile == 0) {
				balltile = GetTileColour(GetTileRef(x, y + Global.SLACK));
				if (balltile != 0) Global.tileref = Global.tileref + Global.GRID_X;
				else  {
					balltile = GetTileColour(GetTileRef(x, y - Global.SLACK));
					if (balltile != 0) Global.tileref = Global.tileref - Global.GRID_X;
					else  {
						balltile = GetTileColour(GetTileRef(x+Global.SLACK, y));
						if (balltile != 0) Global.tileref++;
						else  {
							balltile = GetTileColour(GetTileRef(x-Global.SLACK, y));
							if (balltile != 0) Global.tileref--;
						}
					}
				}
			}
			return balltile;
		}
		return 0;
	}
	
	
	
	
	
	/*
	 * 	Tile utility functions
	 */
	static int GetTileX(int x) {
		// Adds two and a half blocks, so x is measured from the board centre. With BLOCKSIZE_X
		// 100, x 0 gives (0+250)/100 = 2 and x -250 gives 0. Integer division truncates toward
		// zero, so x -260 also gives 0.
		return ((x + (Global.BLOCKSIZE_X * 5 / 2)) / Global.BLOCKSIZE_X);
	}
	
	static int GetTileY(int y) {
		return y / Global.BLOCKSIZE_Y;
	}
	
	public int GetTileColour(int tile_ref) {
		// These checks only log; the array lookup still runs with the same values.
		if (tile_ref >= (Global.GRID_Y * Global.GRID_X)) Log.w("w", "TILE REF TOO BIG at "+tile_ref+" of "+(Global.GRID_Y * Global.GRID_X));
		if (Global.level > Global.NUM_LEVELS) Log.w("w", "LEVEL ABOVE MAX LEVELS, "+Global.level+" of 15");
		return leveldata[Global.level][tile_ref];
	}
	
	public static int GetTileRef(int x, int y) {
		int tile_x = GetTileX(x);
		int tile_y = GetTileY(y);
		return (tile_y * Global.GRID_X) + tile_x;
	}
	
	
	
	public void Draw() {
		
	}
	
	
	
	/**
	 * Adds 4096 to every third value from index 2, i.e. the z of each of the tile's vertsize
	 * vertices, then writes them back.
	 */
	public void Boing(int tile_ref) {
		int vertices[] = getVertices(tile_ref);
		for (int i = 0; i < vertsize; i++) {
			vertices[(i*3) + 2] = vertices[(i*3) + 2] + 4096;
		}
		setVertices(tile_ref, vertices, 0, 255, 0);
	}
	
	public void TileEvent(int colour, int event) {
		// num cycles 1, 2, 3 on every call.
		num++;		// Cycle num through 1..3
		if (num > 3) num = 1;
		
		// bomb shares its value with YELLOW. This branch sets red slowdown or blue reversal
		// directly, and any other colour turns reversal off.
		if (event == bomb) {
			if(colour == RED) {					// Slow down red
				Audio.Play(Audio.TILE_RED);
				ball.inSpeedControl = 2;
				ball.lastblockcolour = colour;
				ball.lastblock = Global.tileref;
			}
			else
			if (colour == BLUE) {				// Reverse blue
				onBlue(1);
				ball.ReverseDirection = 1;
			}
			else {
				onBlue(0);
				ball.ReverseDirection = 0;
			}
		}
		else 
		
		// Extreme rolling
		if (event == new_pos && (colour == RED || colour == BLUE || colour == GREEN || colour == ROLL_ON || colour == ROLL_OFF)) {
			ball.lastblockcolour = colour;
			ball.lastblock = Global.tileref;
		}
		else {
			switch (colour) {
				
				// Colours 1, 2 and GREEN reset the ball: no glow, no speed control, no reversal.
				case 1:
				case 2:
					switch (event) {
						case ROLL_ON:
						case BOUNCE:
						case LAND:
							ball.EndGlow();
							ball.lastblockcolour = colour;
							ball.lastblock = Global.tileref;
							ball.inSpeedControl = 0;
							onBlue(0);
							ball.ReverseDirection = 0;
							break;
					}
					break;
				
				case GREEN:
					 switch (event) {
					 	case ROLL_ON:
					 	case BOUNCE:
					 	case LAND:
							ball.EndGlow();
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		ball.inSpeedControl = 0;
							onBlue(0);
							ball.ReverseDirection = 0;
					 		break;
					 }
					break;
					
				case PURPLE:
					switch (event) {
					 	case ROLL_ON:
					 	case BOUNCE:
					 	case LAND:
					 		ball.EndGlow();
					 		ball.inSpeedControl = 0;
					 		break;
					 }
					break;
					
				// These codes record the last block but leave speed control and reversal as they
				// were.
				case 33:
				case 106:
					switch (event) {
					 	case ROLL_ON:
					 	case BOUNCE:
					 	case LAND:
					 		ball.EndGlow();
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
							break;
					 }
					break;
				case RED:
					switch (event) {
					 	case ROLL_ON:
					 		ball.StartGlow(2);
					 		ball.inSpeedControl = 2;
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		Audio.Play(Audio.TILE_RED);
					 		break;
					 	case ROLL_OFF:
					 		ball.inSpeedControl = 0;
					 		ball.EndGlow();
							break;
					 	case BOUNCE:
					 		// Sound and glow start only when red slowdown is not already on, so
					 		// repeated bounces stay quiet.
					 		if (ball.inSpeedControl != 2) {
					 			Audio.Play(Audio.TILE_RED);
					 			ball.StartGlow(2);
					 		}
					 		ball.inSpeedControl = 2;
					 		ball.ReverseDirection = 0;
					 		onBlue(0);
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		break;
					 	case LAND:
					 		if (ball.inSpeedControl != 2) {
					 			Audio.Play(Audio.TILE_RED);
					 			ball.StartGlow(2);
					 		}
					 		ball.inSpeedControl = 2;
					 		ball.ReverseDirection = 0;
					 		onBlue(0);
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		break;
					 }
					break;
				case BLUE:
					 switch (event) {
					 	case ROLL_ON:
							ball.EndGlow();
							ball.inSpeedControl = 0;
							ball.ReverseDirection = 1;
							onBlue(1);
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		break;
					 	case ROLL_OFF:
							ball.ReverseDirection = 0;
							onBlue(0);
					 		break;
					 	case BOUNCE:
							ball.EndGlow();
					 		ball.inSpeedControl = 0;
							ball.ReverseDirection = 1;
							onBlue(2);
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		break;
					 	case LAND:
							ball.EndGlow();
							onBlue(1);
					 		ball.inSpeedControl = 0;
							ball.ReverseDirection = 1;
					 		ball.lastblockcolour = colour;
					 		ball.lastblock = Global.tileref;
					 		break;
					 }
					// Set for every event reaching the blue case, even ones with no matching
					// branch; BoardEvent measures from this time.
					last_blue_switch = Global.gametime;
					break;

				case YELLOW:
					switch (event) {
					 	case ROLL_ON:
					 		ball.StartGlow(3);
							// Sound plays at most once per 950 gametime units; the glow and speed
							// control are set every time.
							if (lastyellow + 950 <= Global.gametime) {			// This sound spams a lot, so it's time limited
								Audio.Play(Audio.TILE_YELLOW);
								lastyellow = Global.gametime;
							}
					 		
					 		ball.inSpeedControl = 1;
					 		break;
					 	case ROLL_OFF:
					 		ball.inSpeedControl = 0;
					 		ball.EndGlow();
							break;
					 	case BOUNCE:
					 		if (ball.inSpeedControl != 1) {
					 			ball.StartGlow(3);
								if (lastyellow + 950 <= Global.gametime) {		// This sound spams a lot, so it's time limited
									Audio.Play(Audio.TILE_YELLOW);
									lastyellow = Global.gametime;
								}
					 		}
					 		ball.inSpeedControl = 1;
							ball.ReverseDirection = 0;
							onBlue(0);
					 		break;
					 	case LAND:
					 		if (ball.inSpeedControl != 1) {
					 			ball.StartGlow(3);
								if (lastyellow + 950 <= Global.gametime) {		// This sound spams a lot, so it's time limited
									Audio.Play(Audio.TILE_YELLOW);
									lastyellow = Global.gametime;
								}
					 		}
					 		ball.inSpeedControl = 1;
							ball.ReverseDirection = 0;
							onBlue(0);
					 		break;
					 }
					break;
				default:


					// Any other colour clears effects only on BOUNCE or LAND, so rolling onto it
					// leaves them in place.
					switch (event) {
					 	case BOUNCE:
					 	case LAND:
					 		ball.EndGlow();
							ball.inSpeedControl = 0;
					 		ball.ReverseDirection = 0;
							onBlue(0);
							break;
					 }
					break;
					
			}
		}
	}
	
	
	
	/**
	 * Mode 1 plays the entry sound and starts the loop. Mode 2 plays the entry sound without the
	 * loop. Mode 0 plays the exit sound and stops the loop after a delay. Each sound plays only
	 * when ball.onBlue actually changes, and every mode also sets ReverseDirection.
	 */
	void onBlue(int num) {		// Tracks whether the ball is on a blue tile and plays the matching sounds
		if (num == 1) {
			if (ball.onBlue == 0) {
				Audio.Play(Audio.TILE_BLUE_IN);
				Audio.PlayLoop(Audio.TILE_BLUE_LOOP);
			}
			ball.onBlue = 1;
			ball.ReverseDirection = 1;
		}
		
		if (num == 0) {
			if (ball.onBlue == 1) {
				Audio.Play(Audio.TILE_BLUE_OUT);
				Audio.StopLoop_Delay(Audio.TILE_BLUE_LOOP);
			}
			ball.ReverseDirection = 0;
			ball.onBlue = 0;
		}
		
		if (num == 2) {
			if (ball.onBlue == 0) {
				Audio.Play(Audio.TILE_BLUE_IN);
			}
			ball.onBlue = 1;
			ball.ReverseDirection = 1;
		}
	}
	
	
	public void BoardEvent(int event) {
		switch(event) {
		
			case ROLL_ON:
				// Within 250 gametime units of the last blue event, a direction flip on the ground
				// clears reversal.
				if (Global.gametime - last_blue_switch < 250) {		// It takes a little while to turn a 180, this stops it affecting inverted blue tiles while it does.
					if (ball.inAir == 0)
						ball.ReverseDirection = 0;
				}
				break;
			
		}
	}
	
}
