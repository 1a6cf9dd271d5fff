/*
 * Models the player's ball as it rolls forward over the tile board, jumps, bounces, falls off,
 * explodes with a skull and respawns. All positions and speeds are fixed-point ints, and Proc
 * advances them once per logic tick, scaled by Global.frametime / Global.timespeed. Input methods
 * (setVY, incVY, updateBallX, Jump) only set velocities or record a press, and Proc applies them.
 * Death works as a timed state machine: Fall or Explode sets dead and deadTime, Proc calls Fall2
 * once the ball sinks below z 0, and Proc calls Alive when deadTime passes. Alive drops the ball
 * back in above the last block, with dropping set until it lands. Draw reads exploding and turnPos
 * to choose the blending and the texture.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import javax.microedition.khronos.opengles.GL10;

public class Ball extends Object
{
	/**
	 * Also sets the Circle radius, and twice this value is the shadow's z offset.
	 */
	static final int BALL_RADIUS = 2048;
	static final int BALL_SPEED = 2560;
	int dead; 
	static int JUMPSPEED = 4608;
	static int RED_SPEED = 768;
	/**
	 * Rolling distance per texture frame: Proc turns each 2560 of turnDist into one step of
	 * turnPos.
	 */
	static int BALL_RELATIVE_SPEED = 2560;
	int inAir;
	
	/**
	 * MAX_YSPEED and MIN_YSPEED clamp incVY and setVY, and map to 4096 and 0 in sensor_y.
	 */
	static int MAX_YSPEED = 5120;
	static int MIN_YSPEED = 592;
	public int ReverseDirection;
	public int onBlue;
	int turnDist;
	/**
	 * Frame index from 1 to 17, used directly as the index into Global.textures when the ball is
	 * drawn.
	 */
	int turnPos;
	int dropping;
	public int inBounce;
	public int inBounceBack;
	public int inSpeedControl;
	/**
	 * Upper clamp for incVY_tile, and the speed forced by speed-control mode 1.
	 */
	int FAST_TILE_YSPEED = 8704;
	int num_jumps;
	static final int MAX_X = 71936;
	public GameBoard board;
	int glowtype, glowpower;
	int bouncetime;
	int donejump;
	int numjumps;
	int glowtoggle2;
	int glowtype2;
	int glowpower2;
	Object st1;
	Object st2;
	Object st3;
	Object st4;
	int bouncesave;
	int xforce;
	int yforce;
	int starting_x;
	int starting_y;
	int starting_z;
	int save_x;
	int save_y;
	int dead_x;
	int dead_y;
	int dead2;
	Circle circle;
	/**
	 * Game time of a jump press that could not be served yet; a landing or bounce within 300 ms of
	 * it replays Jump(true).
	 */
	int jumppresstime;
	int skullrisetime;
	Shadow shadow;
	ParticleSystem partsys;
	long exptime;
	
	Skull skull;
	/**
	 * 0 is normal. 1 means the ball follows the skull and is drawn additively. Draw moves it to 2
	 * at skullrisetime, and in state 2 it binds no ball texture. Alive resets it to 0.
	 */
	int exploding;
	int RepeatCount;
	int RepeatDone;
	int oldlastblock;
	int lastblock;
	int lastblockcolour;
	int sensor_x;
	int sensor_y;
	int chain_x;
	int chain_y;
	int chain_z;
	int deadTime;
	
	public Ball() {
		super(18432, 18432, 1, null);
		dead = 0;
		inAir = 0;
		ReverseDirection = 0;
		onBlue = 0;
		turnDist = 0;
		turnPos = 1;
		dropping = 0; // set while the ball drops back in after a respawn
		inBounce = 0;
		inBounceBack = 0;
		inSpeedControl = 0;
		FAST_TILE_YSPEED = 8704;
		glowtoggle2 = 0;
		bouncesave = 0;
		dead2 = 0;
		RepeatCount = 0;
		RepeatDone = 0;
		oldlastblock = 0;
		parasite = new Object(32256, 32256, 0, null);
		
		glowtype = 0;
		glowpower = 0;
		
		mSprite.sptype = 9;
		parasite.mSprite.sptype = 20;
		scaleUVs(-9040);
		// 592 equals MIN_YSPEED, the slowest forward roll.
		vy = 592;
		// Resting height: Proc treats z <= height/2 as touching the tile surface.
		z = height / 2;
		x = 0;
		y = 0;
		donejump = 0;
		vx = 0;
		vz = 0;
		ax = 0;
		ay = 0;
		az = 0;
		
		st1 = new Object(4608, 4608, 0, null);
		st2 = new Object(4608, 4608, 0, null);
		st3 = new Object(4608, 4608, 0, null);
		st4 = new Object(4608, 4608, 0, null);
		xforce = 0;
		yforce = 0;
		
		circle = new Circle(x, y, BALL_RADIUS);
		
		shadow = new Shadow(x, y, z, 18432, 18432);
		shadow.x = x;
		// The shadow sits 8704 behind the ball and 2*BALL_RADIUS below it; Proc, SetShadow and
		// newLevel reapply these same offsets.
		shadow.y = y - 8704;
		shadow.z = -BALL_RADIUS*2;
		ReverseDirection = 0;
		partsys = null;
		exploding = 0;
	}
	
	
	
	public void SetCircle() {
		circle.x = x;
		circle.y = y;
		circle.vx = vx;
		circle.vy = vy;
	}
	
	
	@Override
	public void Draw(GL10 gl10) {
		
		// No shadow is drawn while dead. The radius shift is undone straight after drawing, so the
		// stored shadow.y is left unchanged.
		if (dead != 1) {
			gl10.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SHADOW]);
		
			gl10.glPushMatrix();
			shadow.y-=BALL_RADIUS;
			shadow.Draw(gl10);
			shadow.y+=BALL_RADIUS;
			gl10.glPopMatrix();
		}
		
		if (exploding == 1) {
			gl10.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[turnPos]);
			
			// check if skull is at the ball
			if (Global.gametime >= skullrisetime) {
				// The camera glides back to the respawn point, with the glide time scaled by
				// GAME_RATE_NOLOW.
				exploding = 2;
				
				CameraMan.TrackTo(starting_x, starting_y-CameraMan.camera_ydist, (int)(1100f*Global.GAME_RATE_NOLOW));
			}
			z+=4096 * Global.frametime / Global.timespeed;
			
		} else if (exploding == 2) {
			;
		} else {
			// bind ball texture
			gl10.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[turnPos]);
		}
		
		gl10.glPushMatrix();
		if (exploding == 1) {
			// Additive blending with no depth test during the explosion. The lines after drawing
			// restore depth testing and normal alpha blending, which the other draws expect.
			gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			gl10.glDisable(GL10.GL_DEPTH_TEST);
		}
		// The 3072 offset applies only to drawing and is added back at once.
		y-= 3072;
		
		super.Draw(gl10);
		y+= 3072;
		if (exploding == 1) {
			gl10.glEnable(GL10.GL_DEPTH_TEST);
			gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl10.glPopMatrix();
		
	}
	
	
	
	public void incVY_tile(int amount) {
		if (dead != 1) {
			vy+=amount;
			// The clamp runs from RED_SPEED to FAST_TILE_YSPEED, so sensor_y can leave 0..4096: vy
			// 8704 gives 8112*4096/4528 = 7338.
			if (vy>FAST_TILE_YSPEED)
				vy=FAST_TILE_YSPEED;
			if (vy<RED_SPEED)
				vy=RED_SPEED;
			
			sensor_y = (vy-MIN_YSPEED)*4096/(MAX_YSPEED-MIN_YSPEED);
		}
	}
	
	public void incVY(int amount) {
		if (dead != 1) {
			vy+=amount;
			if (vy>MAX_YSPEED)
				vy=MAX_YSPEED;
			if (vy<MIN_YSPEED)
				vy=MIN_YSPEED;
			
			sensor_y = (vy-MIN_YSPEED)*4096/(MAX_YSPEED-MIN_YSPEED);
		}
	}
	public void setSpeedControl() {
		if (inSpeedControl == 1) {
			// Proc calls this every tick, so the 1.25 or 0.65 factor on vx compounds each tick
			// until vx is set again.
			vy = FAST_TILE_YSPEED;
			vx = (int)(vx * 1.25);
		} else if (inSpeedControl == 2) {
			if (vy>RED_SPEED)
				vy = RED_SPEED;
			vx = (int)(vx * 0.65);
		}
		
	}
	
	public void setVY(int amount) {
		if (inBounceBack == 1) return;
		if (dead == 1) return;
		// An amount of 128 is centre. For example, 192 gives 5120*128/256 = 2560, and 128 gives 0,
		// which is raised to 592. Amounts below 128 give negative speed without the MIN clamp: 0
		// gives -5080.
		if (amount>=128) {
			vy = (MAX_YSPEED*((amount-128)*2))/256;
			if (vy > MAX_YSPEED)
				vy = MAX_YSPEED;
			if (vy < MIN_YSPEED)
				vy = MIN_YSPEED;
		} else if (amount<128) {
			vy = -(MAX_YSPEED*((127-amount)*2))/256;
		} else
			vy = MIN_YSPEED;
		
		// Backward speed is zeroed while y is below 368640, the y at which newLevel places the
		// ball.
		if (vy<0 && y<368640)
			vy=0;
		sensor_y = (vy-MIN_YSPEED)*4096/(MAX_YSPEED-MIN_YSPEED);
	}

	
	
	public void movex(int amount) {
		if (dead != 1) {
			// amount is scaled by 13000/256, so 256 moves the ball 13000, and the result is
			// clamped to ±MAX_X.
			x+=(amount*13000)/256;
			if (x>MAX_X)
				x=MAX_X;
			if (x<-MAX_X)
				x=-MAX_X;
		}
	}
	
	public void Jump(boolean button) {
		
		
		// Replayed presses pass true and are dropped once num_jumps is used up.
		if (button && num_jumps <= 0)
			return;
		// A press in the air more than 350 ms after the last bounce is only recorded for replay. A
		// press within 350 ms falls through and launches at once if Bounce has already cleared
		// donejump.
		if (inAir !=0 && Global.gametime - bouncetime>=350) {
			if (inAir == 1) {
				// allow player to stack jumps
				jumppresstime = Global.gametime;
			}
		} else {
			if (donejump == 1) {
				// stack when player on ground
				jumppresstime = Global.gametime;
			
			} else {
				vz = JUMPSPEED;
				donejump = 1;
				inAir = 1;
			
				if (CameraMan.camera_mode != CameraMan.MODE_TRACK) {
					Misc.Vibrate(10);
				}
				Audio.Play(Audio.TILE_GREEN);
				
				Global.gameBoard.TileEvent(Global.gameBoard.current_tile, GameBoard.JUMP_OFF);
				// Clearing current_tile means a later JUMP_OFF or landing does not act on the tile
				// just left.
				Global.gameBoard.current_tile = -1;
				
				num_jumps--;
			}
		}
	}
	
	/**
	 * Launches like Jump, but without the num_jumps check or decrement and without the sound.
	 */
	public void ForceJump() {
		vz = JUMPSPEED;
		inAir = 1;
		donejump = 1;
	
		if (CameraMan.camera_mode != CameraMan.MODE_TRACK) {
			Misc.Vibrate(10);
		}
		
		Global.gameBoard.TileEvent(Global.gameBoard.current_tile, GameBoard.JUMP_OFF);
		Global.gameBoard.current_tile = -1;
	}
	
	public void JumpPower(int power) {
		vz+=power;
	}
	
	// run at logic tick
	public void Proc() {
		
		// While dead, y stays at dead_y, and glow fading runs only while alive.
		if (dead == 1)
			y = dead_y;
		else
			ProcGlow();
		
		// Cleared every tick, so it reads 1 only during the tick in which Bounce ran.
		inBounce = 0;
		
		// The exploding ball rides along with the skull at the offset stored by Explode.
		if (exploding == 1) {
			x = skull.x + chain_x;
			y = skull.y + chain_y;
			z = skull.z + chain_z;
		}
		
		if (exploding == 0) {
			
			setSpeedControl();
			// Difficulty 4 uses 2/9 instead of 2/5, so the texture rolls more slowly per distance.
			// The extra 640 per tick follows the direction of travel, and a stopped ball resets
			// turnDist.
			if (Global.difficulty == 4) {
				turnDist-= (vy * Global.frametime / Global.timespeed)*2/9;
				if (vy > 0)
					turnDist-=640;
				else if (vy < 0)
					turnDist+=640;
				else
					turnDist = 0;
			} else {
				turnDist-= (vy * Global.frametime / Global.timespeed)*2/5;
				if (vy > 0)
					turnDist-=640;
				else if (vy < 0)
					turnDist+=640;
				else
					turnDist = 0;
			}
			
			// Forward motion is frozen by stopball or while dropping. yforce loses a quarter each
			// tick it applies, for example 1000, 750, 562.
			if (Global.stopball == 0 && dropping == 0) {
				y+=(vy * Global.frametime / Global.timespeed);
				y+=(yforce * Global.frametime / Global.timespeed);
				if (yforce != 0)
					yforce = (yforce*3)/4;
			}
			
			if (dropping == 0) {
				movex((vx * Global.frametime / Global.timespeed));
				movex((xforce * Global.frametime / Global.timespeed));
			}
			
		}
		
		// xforce decays even while exploding.
		if (xforce != 0)
			xforce = (xforce*3)/4;
		
		// These loops keep turnDist in 0..2560 and wrap turnPos between 1 and 17. For example,
		// turnDist -3000 becomes 2120 after two additions, and turnPos steps back twice.
		while (turnDist > BALL_RELATIVE_SPEED) {
			turnDist-=BALL_RELATIVE_SPEED;
			turnPos++;
			if (turnPos > 17)
				turnPos = 1;
			
		}
		
		while (turnDist < 0) {
			turnDist+=BALL_RELATIVE_SPEED;
			turnPos--;
			if (turnPos < 1)
				turnPos = 17;
		}
			
		
		if (dead == 1) {
			// az is at most -2048 after Fall or Explode, so vz keeps growing downward. While
			// exploding, z comes from the skull instead.
			vz+=(az * Global.frametime / Global.timespeed);
			if (exploding == 0)
				z+=(vz * Global.frametime / Global.timespeed);
			
			
			
			if (deadTime < Global.gametime)
				Alive();
			
			// Runs after Alive, so dead_y picks up the respawn y.
			dead_y = y;
			
			if (z<=height/2) {
				
				if (z<0) {
					// dead2 limits this to one Fall2 call per fall.
					if (dead2 == 0 && dead == 1)
						Fall2();
					
					
				}
				
				// While z is still above the bottom of the tile slab, the ball can meet a coloured
				// tile just ahead at y + height/2. Above the surface it bounces back up alive.
				// Below the surface it hits the tile face, and vy reverses at half speed, so 2560
				// becomes -1280.
				if (z>-height/2-(Global.gameWorld.mGrid.TILE_THICKNESS-height/5)) {
					GameBoard mGrid = Global.gameWorld.mGrid; 
					int col = mGrid.GetTileColour(GameBoard.GetTileRef(x, y+height/2));
					
					if (col!=0 && vy > 0) {
						if (z>0) {
							
							// check if player stacked a jump
							if (Global.gametime - jumppresstime < 300) {
								Jump(true);
							}
							
							vz = -vz/2;
							z = height/2+20;
							inAir = 1;
							Reanimate();
							if (col == GameBoard.GREEN)
								Global.gameBoard.GreenJump(x, y+height/2);
							
							if (bouncesave < Global.gametime - 1000) {
								VibrateSpeed(vy, 25);
								bouncesave = Global.gametime;
							}
						} else {
							vy = -vy/2;
							VibrateSpeed(vy, 25);
						}
					}
				}
				
				
			}
			
		}
		else if (inAir==1) {
			
			if (Global.stopball == 1) {
				// While stopball is set, the airborne ball is pinned at z 65536.
				z = 0x10000;
			}
			
			if (Global.stopball == 0) {
				z+=(vz * Global.frametime / Global.timespeed);
			}
			
			vz-=Global.GRAVITY * Global.frametime / Global.timespeed;
			
			if (z<=height/2) {
				// check next block tile colour
				inBounceBack = 0;
				// Colour 0 means no tile, so the ball falls.
				if (board.GetTileColour_near(x, y) == 0) {
					Fall();
					inAir = 0;
				} else {
					
					// ball is on a bounce tile, but has it stopped bouncing?
					if (vz >= -1024) {
						
						Global.gameBoard.TileEvent(Global.gameBoard.GetTileColour_near(x, y),GameBoard.LAND);
						
						inAir = 0;
						z = height/2;
						vz = 0;
						donejump = 0;
						inBounce = 0;
						
						// check if player stacked a jump
						if (Global.gametime - jumppresstime < 300) {
							Jump(true);
						}
					} else {
						
						Bounce(666);
						
					}
				}
				// The first landing after a respawn starts the slow start and clears dropping,
				// which turns movement back on.
				if (dropping == 1) {
					TimeControl.SlowStart();
				}
					
				dropping = 0;
			}
			
					
		}
		shadow.x = x;
		shadow.y = y - 8704;
		shadow.z = -BALL_RADIUS*2;
		
		
		// Collisions are tested only while alive, and monsters only on level 1.
		if (dead == 0) {
			if (Global.level == 1)
				Monsta.checkCollisions(this, x, y);
			Star.checkCollisions(this, x, y);
			Skull.checkCollisions(this, x, y);
		}
	}
	public void Bounce(int col) {
		
		if (col==666) // 666: look up the colour of the tile under the ball
			col = Global.gameBoard.GetTileColour_near(x, y);
		
		// bouncetime feeds the 350 ms window in Jump.
		Global.gameBoard.TileEvent(col,GameBoard.BOUNCE);
		bouncetime = Global.gametime;
		z = height/2;
		if (dropping != 1)
			z-=1100;
		// Vibration grows with impact: vz -3072 gives 10, cut to three quarters while dropping,
		// then divided by GAME_RATE_NOLOW.
		int vib = (-vz)*10/3072;
		if (dropping == 1)
			vib = (vib*3)/4;
		vib=(int)(vib / Global.GAME_RATE_NOLOW);
		if (CameraMan.camera_mode != CameraMan.MODE_TRACK) {
			Misc.Vibrate(vib);
		}
		if (col != GameBoard.GREEN) {
			// The sound level is proportional to impact; vz -3000 gives 750. Impacts slower than
			// 3000 use the short sample, and green plays none.
			if (-vz<3000)
				Audio.Play(Audio.BALL_BOUNCE_SHORT, (-vz)*1000/4000);
			else
				Audio.Play(Audio.BALL_BOUNCE, (-vz)*1000/4000);
		}
		vz = -vz/2;
		
		inBounce = 1;
		
		// Clearing donejump lets a jump launch from this bounce.
		donejump = 0;
		
		// check if player stacked a jump
		if (Global.gametime - jumppresstime < 300) {
			Jump(true);
		}
	}
	
	public void VibrateSpeed(int speed, int max) {
		// The vibration strength is |speed|*1.5*10/3072, clamped to 0..24. For example, speed 2560
		// gives 12.
		int absX=(int)(speed * 1.5);
		if (absX < 0)
			absX = -absX;
		
		
		int vib = absX*10/3072;
		if (vib < 0)
			vib = 0;
		if (vib > 24)
			vib = 24;
		
		vib=(int)(vib / Global.GAME_RATE_NOLOW);
		if (CameraMan.camera_mode != CameraMan.MODE_TRACK) {
			Misc.Vibrate(vib);
		}
	}
	
	public void Explode(Skull skull, int chain_x, int chain_y, int chain_z) {
		
		save_x = x;
		save_y = y;
		dead_x = x;
		dead_y = y;
		if (az > -2048)
			az = -2048;
		// Unlike Fall, the skull rises after 1650 and the respawn comes at 2200, both scaled.
		dead = 1;
		exploding = 1;
		
		skullrisetime = Global.gametime + (int)(1650f*Global.GAME_RATE_NOLOW);
		
		deadTime = Global.gametime + (int)(2200f*Global.GAME_RATE_NOLOW);
		// The respawn drops in from 81920 above resting height, over the last block the ball stood
		// on.
		starting_z = height/2 + 0 + 81920;
		
		starting_x = GetTileCoordX(lastblock);
		starting_y = GetTileCoordY(lastblock) - Global.BLOCKSIZE_Y/3;
		
		// store this ball's offset from the skull
		this.chain_x = chain_x;
		this.chain_y = chain_y;
		this.chain_z = chain_z;
		
		this.skull = skull;
	}
	
	public void Fall() {
		save_x = x;
		save_y = y;
		dead_x = x;
		dead_y = y;
		if (az > -2048)
			az = -2048;
		dead = 1;
		deadTime = Global.gametime + (int)(1350f*Global.GAME_RATE_NOLOW);
		starting_z = height/2 + 0 + 81920;
		
		starting_x = GetTileCoordX(lastblock);
		starting_y = GetTileCoordY(lastblock) - Global.BLOCKSIZE_Y/3;
		// Re-arms the single Fall2 call for this fall.
		dead2 = 0;
		
	}
	public void Fall2() {
		Audio.Play(Audio.BALL_FALL);
		
		// track to position
		CameraMan.TrackTo(starting_x, starting_y-CameraMan.camera_ydist, (int)(1600f*Global.GAME_RATE_NOLOW));
			
		// deadTime is restarted from the moment the ball passes below the surface.
		deadTime = Global.gametime + (int)(1350f*Global.GAME_RATE_NOLOW);
		
		dead2 = 1;
		
		// Falling again from the same block feeds the repeat tip counter; falling from a different
		// block resets it.
		if (oldlastblock == lastblock)
			DeadRepeatCount();
		else
			RepeatCount = 0;
		
		oldlastblock = lastblock;
	}
	
	public void DeadRepeatCount() {
		if (RepeatDone == 1)
			return;
		
		// check if player holding up
		if (Controller.vy > 200)
			RepeatCount++;
				
		if (RepeatCount > 1) {
			RepeatDone = 1;
			RepeatCount = 0;
			
			// The dialog is built in a Runnable posted to Global.UIHandler, so it runs on that
			// handler's thread. The game clock stays paused until OK or cancel resumes it.
			final Runnable addUIView = new Runnable() { 
	            public void run() {
	            	Clock.onPause();
	            	
	            	TextView tipText = new TextView(Global.context);
	            	tipText.setText(Text.tipFall);
	            	tipText.setPadding(5,5,5,5);
	            	tipText.setTextColor(0xffdddddd);
	            	tipText.setTextSize(18f);
	            	
	            	KScrollView tipScroll = new KScrollView(Global.context);
	            	int charlen = Text.tipFall.length();
	            	tipScroll.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen));
	            	tipScroll.addView(tipText);
	            	
	            	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
	            	.setIcon(android.R.drawable.arrow_up_float)
	            	.setTitle(Text.tip)
	            	.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	            		public void onClick(DialogInterface dialog, int whichButton) {
	            			Clock.onResume();
	            		}})
	            			
	            	.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            		public void onClick(DialogInterface dialog, int whichButton) {
	            			Clock.onResume();
	            		}
	            		@Override
	            		public void onCancel(DialogInterface dialog) {
	            			Clock.onResume();
	            		}
	            		})
	            	;
	            	
	            	// Orientation 0 shows a scroll view sized from the tip's length; otherwise the
	            	// tip is shown as the dialog message.
	            	if (Global.orient == 0) {
	            		adb.setView(tipScroll);
	            	} else {
	            		adb.setMessage(Text.tipFall);
	            	}
	            	
	            	adb.show();
	            	
	            	
	            }
			};
			
			// exec UI changes
			Global.UIHandler.post(addUIView);
		}
	}
	
	/**
	 * Only clears dead and resets no position. It is used when the dying ball bounces off a tile
	 * top.
	 */
	public void Reanimate() {
		dead = 0;
	}
	
	/**
	 * Sets glowtype, not glowtype2, so ProcGlow does not fade this glow.
	 */
	public void Alive() {
		glowtype = 1;
		glowpower = 1000;
		glowtoggle2 = 0;
		glowtype2 = 0;
		exploding = 0;
		ReverseDirection = 0;
		onBlue = 0;
		z = starting_z;
		
		inAir = 1;
		vz = 0;
		vy = 592;
		dead = 0;
		inSpeedControl = 0;
		inBounceBack = 0;
		inBounce = 0;
		
		// Set so that Proc lets the ball drop straight down at the last block until it lands.
		dropping = 1;
		x = starting_x;
		y = starting_y;
		
		if (CameraMan.camera_mode != CameraMan.MODE_TRACK)
			Misc.Vibrate(10);
		
		Bomb.ResetHidden();
	}
	
	// board is 5 tiles wide, centred on x = 0
	int GetTileCoordX(int block) {
		return (block%5 - 2) * Global.BLOCKSIZE_X;
	}
	
	int GetTileCoordY(int block) {
		return block/5 * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2;
	}
	
	public void updateBallX(int x) {
		
		
		// The input is negated when ReverseDirection is 0 on a normal level or 1 on a reverse
		// level.
		if (Global.gameWorld.ReverseLevel == 0)
		{
			if (ReverseDirection != 1) // normal
				x = -x;
		} else {
			if (ReverseDirection != 0)
				x = -x;
		}
		
		vx = x;
		
		
		sensor_x = -Global.orient_y*4096;
		
	}
	
	public void SetShadow() {
		shadow.x = x;
		shadow.y = y - 8704;
		shadow.z = -BALL_RADIUS*2;
	}
	public void newLevel() {
		glowtype = 0;
		glowtype2 = 0;
		glowtoggle2 = 0;
		vz = 0;
		y = 0x5A000;
		x = 0;
		dead = 0;	
		RepeatDone = 0;
		inAir = 0;
		donejump = 0;
		z = height/2 + 0;
		vy = 592;
		shadow.x = x;
		shadow.y = y - 8704;
		shadow.z = -BALL_RADIUS*2;
		inSpeedControl = 0;
		onBlue = 0;
		ReverseDirection = 0;
		inBounceBack = 0;
		inBounce = 0;
		dropping = 0;
		exploding = 0;
		
		
		// lastblock is the respawn reference for GetTileCoordX and GetTileCoordY.
		lastblockcolour = Global.gameWorld.gameBoard.GetTileColour_near(x, y);
					
		RepeatCount = 0;
		lastblock = GameBoard.GetTileRef(x, y);
	}
	
	void StartGlow(int type) {
		glowtoggle2 = 1;
		glowtype2 = type;
		glowpower2 = 0;
	}
	
	void EndGlow() {
		glowtoggle2 = 0;
	}
	
	void ProcGlow() {
		int speedglow = 0;
		
		// Glow type 2 targets 450 and type 3 targets 650, while any other type targets 0.
		if (glowtype2 == 2)
			speedglow = 450;
		else if (glowtype2 == 3)
			speedglow = 650;
		
		// Power rises by 70 per timespeed unit while the glow is on and falls while off. Reaching
		// 0 also clears glowtype2.
		if (glowtoggle2!=0 && glowpower2 < speedglow) {
			glowpower2+=70 * Global.frametime / Global.timespeed;
			if (glowpower2 > speedglow)
				glowpower2=speedglow;
		
		} else if (glowtoggle2==0 && glowpower2 > 0) {
			glowpower2-=70 * Global.frametime / Global.timespeed;
			if (glowpower2< 0) {
				glowpower2=0;
				glowtype2 = 0;
			}
		}
		
	}
	
}
