/*
 * Plays a level to its end and checks what finishing does. PlayToTheEnd plays through the level's
 * opening and then puts the ball near Global.end_y. The checks cover the score request to the
 * server, the local table and levels_done saved to the preferences, the "LE" request, and the move
 * on to the next level. The second test seeds the preferences with Normal's level 15 as the next
 * level, so finishing it completes Normal and switches to Hard at level 1.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Finishing a level, and the last level of a difficulty. */
public class LevelEndTest extends GameTest
{
	/** START, the level's popups, get ready and go; then the ball is put two blocks before the end. */
	void PlayToTheEnd()
	{
		assertTrue(device.play(20000));
		// The ball is placed two block heights before the end, so the Well done sign can appear
		// within the two-second wait.
		Global.ball.y = Global.end_y - 2 * Global.BLOCKSIZE_Y;
		assertTrue(device.waitFor(2000, () -> shows("signs: [Well done]")));
	}
	
	@Test
	public void finishingLevel1SendsAndSavesTheScoreUnlocksLevel2AndStartsIt()
	{
		start();
		PlayToTheEnd();
		assertTrue(device.waitFor(20000, () -> shows("[New high score]")));
		String screen = device.screenText();
		assertTrue(screen, screen.contains("[Rank 1]"));
		int score = Global.score.score;
		assertTrue(score > 10000);
		
		Map<String, String> sco = request("SCO");
		assertEquals("1", sco.get("LEV"));
		assertEquals("2", sco.get("DIF"));
		// The request's SCR field holds the scrambled score, in the same form that HighScoreTest
		// posts by hand.
		assertEquals("" + ((score * 3571) ^ 0xb8ac93), sco.get("SCR"));
		assertEquals("New Player", sco.get("NAM"));
		assertTrue(Prefs.LoadString("HS_names_1_2").startsWith("New Player\nVoidrunner\nVoidrunner\n"));
		assertTrue(Prefs.LoadString("HS_scores_1_2").startsWith(score + "\n10000\n9000\n"));
		assertEquals(1, Global.levels_done[2]);
		assertEquals("0,0,1,0,0,0", Prefs.LoadString("levels_done"));
		Map<String, String> le = request("LE");
		assertEquals("1", le.get("LEV"));
		assertEquals("2", le.get("DIF"));
		
		assertTrue(device.waitFor(10000, () -> shows("signs: [Level 2]")));
		// screenRect being detached from its parent is taken as the sign that level 2 has begun.
		assertTrue(device.waitFor(3000, () -> Global.mainActivity.screenRect.getParent() == null));
		assertEquals(2, Global.level);
		assertEquals("2", Prefs.LoadString("level"));
	}
	
	@Test
	public void finishingLevel15CompletesNormalAndOpensHard()
	{
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("HyperspaceLITE", 0).edit();
		// Difficulty 2 with 14 Normal levels done leaves only level 15 to finish.
		saved.putString("level", "15").putString("difficulty", "2").putString("levels_done", "0,0,14,0,0,0").commit();
		start();
		assertTrue(shows("view: Level 15"));
		PlayToTheEnd();
		assertTrue(device.waitFor(20000, () -> shows("You've completed the game in Normal mode")));
		assertEquals(3, Global.difficulty);
		assertEquals(1, Global.level);
		assertEquals("3", Prefs.LoadString("difficulty"));
		assertEquals("1", Prefs.LoadString("level"));
		// Normal's count reaches 15, the count that DifficultyChoiceTest shows opening Reverse.
		assertEquals("0,0,15,0,0,0", Prefs.LoadString("levels_done"));
		
		device.key("back");
		String screen = device.screenText();
		assertTrue(screen, screen.contains("view: Level 1\nview: Hard\n"));
	}
}
