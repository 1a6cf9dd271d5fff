/*
 * Loads the game's sound samples into a SoundManager and plays them at per-sample levels. init()
 * must run first: it registers each raw resource and stores the returned sample id in the static
 * fields, and callers pass those ids to Play, PlayLoop and StopLoop. getVolume picks the level,
 * and Play(num, volume) scales it. Handles for the two looping samples are kept in loopID and
 * countupID. Proc stops the blue-tile loop once the time set by StopLoop_Delay has passed.
 */
package com.fenlebex.hyperspace;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class Audio implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	static SoundManager sound;
	/**
	 * Level that getVolume returns for WHITEOUT; unlike the literal levels, it can be changed at
	 * run time.
	 */
	static int VOL_WHITEOUT = 1000;

	/**
	 * Raw resource ids handed to addSound in init(); the short bounce uses the same resource as
	 * the normal bounce.
	 */
	static final int SND_WHITEOUT = R.raw.whoosht2;
	static final int SND_BALL_BOUNCE = R.raw.ball_bounce;
	static final int SND_BALL_BOUNCE_SHORT = R.raw.ball_bounce;
	static final int SND_BALL_FALL = R.raw.ball_fall;
	static final int SND_TILE_GREEN = R.raw.tile_green;
	static final int SND_TILE_RED = R.raw.tile_red;
	static final int SND_TILE_PURPLE = R.raw.tile_purple;
	static final int SND_TILE_YELLOW = R.raw.tile_yellow;
	static final int SND_MENU_CLICK = R.raw.menu_click;
	static final int SND_STAR_COLLECT = R.raw.star_collect;
	static final int SND_SKULL_CAUGHT = R.raw.skull_caught;
	static final int SND_TILE_BLUE_IN = R.raw.tile_blue_in;
	static final int SND_TILE_BLUE_LOOP = R.raw.tile_blue_loop;
	static final int SND_TILE_BLUE_OUT = R.raw.tile_blue_out;
	static final int SND_RACE_GO = R.raw.race_go;
	static final int SND_RACE_FINISH = R.raw.race_finish;
	static final int SND_NEW_HIGHSCORE = R.raw.new_highscore;
	static final int SND_NEW_LEVEL_UNLOCKED = R.raw.new_level_unlocked;
	static final int SND_LEVEL_START = R.raw.level_start;
	static final int SND_TIME_LOW = R.raw.time_low;
	static final int SND_EXPLOSION1 = R.raw.explosion1;
	static final int SND_EXPLOSION2 = R.raw.explosion2;
	static final int SND_EXPLOSION3 = R.raw.explosion3;
	static final int SND_OUT_OF_TIME = R.raw.out_of_time;
	static final int SND_SCORE_COUNTUP = R.raw.score_countup;
	
	/**
	 * Sample ids returned by SoundManager and set in init(). All of them are 0 until init() runs.
	 * MENU_BEEP, NEW_BALL and SKULL_AMBIENT are never set and stay 0.
	 */
	static int WHITEOUT;
	static int BALL_BOUNCE;
	static int BALL_BOUNCE_SHORT;
	static int BALL_FALL;
	static int TILE_GREEN;
	static int TILE_RED;
	static int TILE_PURPLE;
	static int TILE_YELLOW;
	static int MENU_CLICK;
	static int MENU_BEEP;
	static int STAR_COLLECT;
	static int SKULL_CAUGHT;
	static int TILE_BLUE_IN;
	static int TILE_BLUE_LOOP;
	static int TILE_BLUE_OUT;
	static int RACE_GO;
	static int RACE_FINISH;
	static int NEW_HIGHSCORE;
	static int NEW_LEVEL_UNLOCKED;
	static int NEW_BALL;
	static int TIME_LOW;
	static int EXPLOSION1;
	static int EXPLOSION2;
	static int EXPLOSION3;
	static int OUT_OF_TIME;
	static int SCORE_COUNTUP;
	static int SKULL_AMBIENT;

	
	/**
	 * Checks the ids in order and returns the level of the first match, or 1000 if none match.
	 * Before init() every id is 0, so each lookup matches WHITEOUT and returns VOL_WHITEOUT.
	 */
	static int getVolume(int snd) {
		return snd == WHITEOUT ? VOL_WHITEOUT : snd == BALL_BOUNCE ? 1100 : 
			snd == BALL_BOUNCE_SHORT ? 1100 : snd == TILE_GREEN ? 2250 : 
				snd == TILE_RED ? 1000 : snd == TILE_PURPLE ? 1000 : 
					snd == TILE_YELLOW ? 1000 : snd == BALL_FALL ? 1700 : 
						snd == STAR_COLLECT ? 420 : snd == EXPLOSION1 ? 850 : 
							snd == EXPLOSION2 ? 620 : snd == EXPLOSION3 ? 218 : 
								snd == RACE_FINISH ? 3500 : snd == OUT_OF_TIME ? 1400 : 
									snd == RACE_GO ? 1700 : snd == MENU_CLICK ? 450 : 
										snd == TILE_BLUE_IN ? 580 : snd == TILE_BLUE_OUT ? 580 : 
											snd == TILE_BLUE_LOOP ? 580 : snd == SCORE_COUNTUP ? 470 : 
												snd == SKULL_CAUGHT ? 700 :	snd == NEW_LEVEL_UNLOCKED ? 800 : 1000;
		
	}
	
	/**
	 * Also makes the volume keys control the music stream while the main activity is shown.
	 */
	static void init() {
		sound = new SoundManager();
		
		WHITEOUT = sound.addSound(SND_WHITEOUT);
		BALL_BOUNCE = sound.addSound(SND_BALL_BOUNCE);
		BALL_BOUNCE_SHORT = sound.addSound(SND_BALL_BOUNCE);
		TILE_GREEN = sound.addSound(SND_TILE_GREEN);
		TILE_RED = sound.addSound(SND_TILE_RED);
		TILE_PURPLE = sound.addSound(SND_TILE_PURPLE);
		TILE_YELLOW = sound.addSound(SND_TILE_YELLOW);
		BALL_FALL = sound.addSound(SND_BALL_FALL);
		MENU_CLICK = sound.addSound(SND_MENU_CLICK);
		STAR_COLLECT = sound.addSound(SND_STAR_COLLECT);
		SKULL_CAUGHT = sound.addSound(SND_SKULL_CAUGHT);
		TILE_BLUE_IN = sound.addSound(SND_TILE_BLUE_IN);
		TILE_BLUE_LOOP = sound.addSound(SND_TILE_BLUE_LOOP);
		TILE_BLUE_OUT = sound.addSound(SND_TILE_BLUE_OUT);
		RACE_GO = sound.addSound(SND_RACE_GO);
		RACE_FINISH = sound.addSound(SND_RACE_FINISH);
		NEW_HIGHSCORE = sound.addSound(SND_NEW_HIGHSCORE);
		NEW_LEVEL_UNLOCKED = sound.addSound(SND_NEW_LEVEL_UNLOCKED);
		TIME_LOW = sound.addSound(SND_TIME_LOW);
		EXPLOSION1 = sound.addSound(SND_EXPLOSION1);
		EXPLOSION2 = sound.addSound(SND_EXPLOSION2);
		EXPLOSION3 = sound.addSound(SND_EXPLOSION3);
		SCORE_COUNTUP = sound.addSound(SND_SCORE_COUNTUP);
		OUT_OF_TIME = sound.addSound(SND_OUT_OF_TIME);
		
		Global.mainActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	static void Play(int num) {
		
		// Logs and returns without playing if init() has not yet created the SoundManager.
		if (sound == null) {Log.d("w","SOUND IS NULL");return;} 
		sound.playSound(num, getVolume(num));
	}
	
	static void Play(int num, int volume) {
		if (sound == null) {Log.d("w","SOUND IS NULL");return;}
		// volume is per mille of the sample's own level; for example, volume 500 on TILE_GREEN
		// (2250) plays at 1125.
		sound.playSound(num, volume * getVolume(num) / 1000);
	}
	
	static int loopID = 0;
	static int countupID = 0;
	
	static void PlayLoop(int num) {
		// Only SCORE_COUNTUP starts a loop here. Its handle goes into countupID, and a log line
		// flags when a handle is already held.
		if (num != TILE_BLUE_LOOP && num == SCORE_COUNTUP) {
			if (countupID != 0) { Log.d("w","ERROR!!!!!!!!!!!!!!!");}
			countupID = sound.playSoundLoop(num, getVolume(num), 15);
		}
	}
	
	/**
	 * Stops each loop whose handle is nonzero, clears both handles, and cancels any pending
	 * delayed stop.
	 */
	static void StopLoops() {
		if (loopID != 0) {
			sound.stopSound(loopID);
			loopID = 0;
		}
		if (countupID != 0) {
			sound.stopSound(countupID);
			countupID = 0;
		}
		delay = 0;
	}
	
	/**
	 * Gametime after which Proc stops the blue-tile loop; 0 means no stop is pending.
	 */
	static int delay = 0;
	
	static void Proc() {
		// For example, StopLoop_Delay at gametime 1000 sets delay to 1660, so the first Proc after
		// gametime passes 1660 stops the loop.
		if (delay!=0 && Global.gametime > delay) {
			StopLoop(TILE_BLUE_LOOP);
			delay = 0;
		}
	}
	
	/**
	 * Always schedules the TILE_BLUE_LOOP stop 660 ticks ahead, replacing any earlier schedule.
	 */
	static void StopLoop_Delay(int resid) {
		delay = Global.gametime + 660;
	}
	
	/**
	 * Stops the matching loop and clears its handle; ids other than the two looping samples are
	 * ignored.
	 */
	static void StopLoop(int num) {
		if (num == TILE_BLUE_LOOP) {
			if (loopID != 0) sound.stopSound(loopID);
			loopID = 0;
		} else if (num == SCORE_COUNTUP) {
			sound.stopSound(countupID);
			countupID = 0;
		}
	}
	
	 
	static void PlayMusic() {
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
		
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// Returning false reports the error as unhandled, so MediaPlayer goes on to call
		// onCompletion.
		return false;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		
	}
	
}
