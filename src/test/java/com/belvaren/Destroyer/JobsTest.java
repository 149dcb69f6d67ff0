/*
 * Drives each user-facing job end to end on the running Activity, from launch through menus,
 * medals, audio toggles, quitting, stage choice, result overlays, number drawing and saving. Tests
 * seed SharedPreferences before launch when they need progress, advance time with run, and then
 * check the shown screen id, GameData, saved values, the ad-call counters or the frames the last
 * render drew at given spots.
 */
package com.belvaren.Destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

import com.chartboost.sdk.Chartboost;
import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.scene.NumberRenderer;
import com.belvaren.Destroyer.scene.ResultScene;
import com.belvaren.moregames.MoreGamesPanel;

/** One test for each job of the game. */
public class JobsTest extends GameHarness
{
	/**
	 * Ten frame ids for the digits 0 to 9 in order, so digit d draws frame 500 + d and the
	 * assertions can read the digits back.
	 */
	private static final int[] DIGITS = { 500, 501, 502, 503, 504, 505, 506, 507, 508, 509 };

	/** Stage 0 with 18 stars and 345 points; stages 0-2 opened by progress. */
	private static void stageData ()
	{
		// Slots 0 to 5 are stage 0's first six levels (stage * 20 + level), so 6 x 3 = 18 stars
		// all count for stage 0.
		android.content.SharedPreferences.Editor editor = saved().edit().putInt( "levelProgress", 45 ).putInt( "levelScores0", 345 );
		for( int i = 0; i < 6; i++ ) {
			editor.putInt( "levelStars" + i, 3 );
		}
		// commit writes synchronously, so the save is complete before launch loads it.
		editor.commit();
	}

	private void flickLeft ()
	{
		// A 100 px move to the left, held for only 50 ms, counts as a flick and moves the row by
		// one card.
		this.touch( MotionEvent.ACTION_DOWN, 300, 378 );
		this.touch( MotionEvent.ACTION_MOVE, 200, 378 );
		run( 50 );
		this.touch( MotionEvent.ACTION_UP, 200, 378 );
		// 500 ms lets the row settle before the next check or input.
		run( 500 );
	}

	@Test
	public void start ()
	{
		// 100 is the lowest levelProgress that sets the milestone; RulesTest checks that 99 does
		// not.
		saved().edit().putInt( "levelProgress", 100 ).commit();
		this.launch();
		run( 100 );
		for( int frame = 0; frame <= 6; frame++ ) {
			final int id = frame;
			// Frames 0 to 6 must all be queued within the first 100 ms of the splash.
			assertTrue( b_2.f.drawn.stream().anyMatch( d -> d[0] == id ) );
		}
		assertTrue( b_2.f.frames.containsKey( 240 ) );
		assertTrue( b_2.f.screen.getPixel( 240, 317 ) != 0 );
		assertEquals( "audio/sound.cfg", b_2.e.soundList );
		// The milestone is already in the save 100 ms after launch, so the splash writes it
		// without waiting for any exit.
		assertEquals( 1, saved().getInt( "milestoneReached", 0 ) );
		assertEquals( 0, shown() );
		// At 3100 ms in total, the splash has handed over to the menu, screen 1.
		run( 3000 );
		assertEquals( 1, shown() );
	}

	@Test
	public void play ()
	{
		this.menu();
		// Only ACTION_DOWN is sent: this button acts on touch down, not on release.
		this.touch( MotionEvent.ACTION_DOWN, 240, 537 );
		run( 20 );
		// 20 ms in, the press effect (ButtonBar.effectSprite, 14) is drawn over the button, and
		// frame 9 at the same spot is not.
		assertTrue( drew( 14, 240, 537 ) );
		assertFalse( drew( 9, 240, 537 ) );
		run( 400 );
		// After the 0.25 s press delay, the stage select (screen 3) is shown.
		assertEquals( 3, shown() );
	}

	@Test
	public void moreGames ()
	{
		this.menu();
		// 240, 644 opens the panel. While the panel is open, 31, 768, the spot that opens screen 8
		// from the menu, closes it instead.
		this.tap( 240, 644 );
		run( 400 );
		assertTrue( MoreGamesPanel.shown );
		this.tap( 31, 768 );
		run( 400 );
		assertFalse( MoreGamesPanel.shown );
	}

	@Test
	public void medals ()
	{
		saved().edit().putInt( "levelProgress", 3 ).commit();
		this.menu();
		this.tap( 31, 768 );
		run( 400 );
		assertEquals( 8, shown() );
		assertTrue( drew( 236, 233, 380 ) );
		// Each tap at 405, 762 moves to the next medal. With levelProgress 3 the pages end at 238,
		// so the tap after the loop goes back to the menu.
		for( int medal = 237; medal <= 238; medal++ ) {
			this.tap( 405, 762 );
			run( 1000 );
			assertTrue( drew( medal, 233, 380 ) );
		}
		this.tap( 405, 762 );
		run( 400 );
		assertEquals( 1, shown() );
		this.tap( 31, 768 );
		run( 400 );
		// Back on screen 8 returns to the menu without waiting for a frame.
		this.back();
		assertEquals( 1, shown() );
	}

	@Test
	public void sound ()
	{
		this.menu();
		// 376, 768 is the sound toggle: it clears GameData.soundOn, mutes the engine and draws the
		// button as frame 15.
		this.tap( 376, 768 );
		run( 400 );
		assertEquals( 0, GameData.soundOn );
		assertFalse( b_2.e.soundsOn );
		assertTrue( drew( 15, 376, 768 ) );
		// After a relaunch, soundOn 0 comes back from the save and sounds are muted before any
		// frame runs, so the toggle saved as soon as it was pressed.
		this.launch();
		assertEquals( 0, GameData.soundOn );
		assertFalse( b_2.e.soundsOn );
		run( 4000 );
		this.tap( 376, 768 );
		run( 400 );
		assertTrue( b_2.e.soundsOn );
		// Turning sound back on is saved as 1.
		assertEquals( 1, saved().getInt( "soundOn", 0 ) );
	}

	@Test
	public void music ()
	{
		this.menu();
		// With music on, onCreate has already started the menu track.
		assertEquals( "audio/bgm_menu.ogg", b_2.e.track );
		this.tap( 445, 768 );
		run( 400 );
		assertEquals( 0, GameData.musicOn );
		// Turning music off stops the track.
		assertNull( b_2.e.track );
		assertTrue( drew( 16, 445, 768 ) );
		this.launch();
		assertEquals( 0, GameData.musicOn );
		// onCreate with musicOn 0 stops music and switches it off, so no track starts.
		assertNull( b_2.e.track );
		run( 4000 );
		this.tap( 445, 768 );
		run( 400 );
		assertEquals( "audio/bgm_menu.ogg", b_2.e.track );
		assertEquals( 1, saved().getInt( "musicOn", 0 ) );
	}

	@Test
	public void quit ()
	{
		this.menu();
		// The menu's back handling asks the ad SDK once. No ad is open, so the Activity finishes.
		int backCalls = Chartboost.backCalls;
		this.back();
		assertEquals( backCalls + 1, Chartboost.backCalls );
		assertTrue( this.activity.isFinishing() );
	}

	@Test
	public void browseStages ()
	{
		stageData();
		this.stages();
		// These exact positions pin the stage select's layout for 18 stars, 345 points and
		// progress 45; any change to card or number placement breaks them.
		assertTrue( drew( 111, 240, 327 ) );
		assertTrue( drew( 89, 167, 431 ) && drew( 96, 192, 431 ) );
		assertTrue( drew( 104, 254, 479 ) && drew( 105, 270, 479 ) && drew( 106, 286, 479 ) );
		assertTrue( drew( 287, 1202, 350 ) && drew( 292, 1222, 454 ) && drew( 294, 1238, 454 ) );
		assertTrue( drew( 301, 90, 764 ) && drew( 308, 106, 764 ) );
		assertTrue( drew( 85, 96, 670 ) && drew( 86, 138, 670 ) );
		this.flickLeft();
		assertTrue( drew( 72, 247, 378 ) );
		// The two frames at y 670 swap x after one flick to the left.
		assertTrue( drew( 85, 138, 670 ) && drew( 86, 96, 670 ) );
	}

	@Test
	public void chooseStage ()
	{
		stageData();
		this.stages();
		this.flickLeft();
		// A tap on the centred card picks stage 1 and opens screen 4.
		this.tap( 240, 378 );
		run( 400 );
		assertEquals( 4, shown() );
		assertEquals( 1, GameData.selectedStage );
	}

	@Test
	public void leaveStages ()
	{
		this.stages();
		this.flickLeft();
		// Leaving the stage select by its button or by back each asks for one interstitial, and
		// selectedStage keeps the stage flicked to.
		int asked = Chartboost.interstitialsAsked;
		this.tap( 402, 760 );
		run( 1000 );
		assertEquals( 1, shown() );
		assertEquals( 1, GameData.selectedStage );
		// Reopening starts on the kept stage 1, so one more flick reaches stage 2.
		this.touch( MotionEvent.ACTION_DOWN, 240, 537 );
		run( 400 );
		this.flickLeft();
		this.back();
		run( 400 );
		assertEquals( 1, shown() );
		assertEquals( 2, GameData.selectedStage );
		assertEquals( asked + 2, Chartboost.interstitialsAsked );
	}

	@Test
	public void medalWon ()
	{
		this.menu();
		GameData.currentLevel = 2;
		ResultScene.setMode( 2, 0 );
		// Shown as an overlay over the menu, so both screens update and draw. The medal starts at
		// x 713 while the menu's frame 9 is still drawn.
		SceneController.screens.setOverlay( 8 );
		run( 1000 );
		assertTrue( drew( 238, 713, 380 ) && drew( 9, 240, 537 ) );
		run( 700 );
		// By 1.7 s the medal has slid to x 233.
		assertTrue( drew( 238, 233, 380 ) );
		this.tap( 405, 762 );
		// The tap marks the result as seen at once, before any frame, while the close waits for
		// the button delay.
		assertEquals( 1, GameData.resultSeen[2] );
		run( 400 );
		assertEquals( 0, SceneController.screens.overlay );
		// Closing by the button plays effect 10.
		assertEquals( 10, b_2.e.lastEffect );
		ResultScene.setMode( 2, 0 );
		SceneController.screens.setOverlay( 8 );
		run( 1700 );
		this.back();
		assertEquals( 0, SceneController.screens.overlay );
		// Closing by back clears the overlay at once and plays effect 12.
		assertEquals( 12, b_2.e.lastEffect );
		ResultScene.setMode( 1, 0 );
		SceneController.screens.setOverlay( 8 );
		// Mode 1 shows the medal already in place after 100 ms, with no slide.
		run( 100 );
		assertTrue( drew( 238, 233, 380 ) );
	}

	@Test
	public void numbers ()
	{
		// The first render empties the queue, so after the second render drawn holds only the
		// three numbers below.
		b_2.f.render();
		NumberRenderer.drawNumberSpaced( 345, 300, 50, 20, DIGITS );
		NumberRenderer.drawNumberRightAligned( 345, 100, 60, DIGITS, 3 );
		NumberRenderer.drawNumberCentered( 345, DIGITS );
		b_2.f.render();
		// Spaced: digits go from right to left starting at x 300, 20 apart, so 5 is at 300, 4 at
		// 280 and 3 at 260.
		assertTrue( drew( 505, 300, 50 ) && drew( 504, 280, 50 ) && drew( 503, 260, 50 ) );
		// Right-aligned from x 100 with 3 digits: 3, 4 and 5 land at 116, 132 and 148, 16 apart.
		assertTrue( drew( 503, 116, 60 ) && drew( 504, 132, 60 ) && drew( 505, 148, 60 ) );
		// Centred: a fixed y of 409 around x 240, with digits 26 apart.
		assertTrue( drew( 505, 266, 409 ) && drew( 504, 240, 409 ) && drew( 503, 214, 409 ) );
	}

	@Test
	public void progressKept ()
	{
		this.launch();
		GameData.levelStars[25] = 3;
		GameData.levelScores[25] = 1200;
		GameData.levelProgress = 26;
		GameData.resultSeen[1] = 1;
		GameData.milestoneReached = 1;
		GameData.soundOn = 0;
		GameData.musicOn = 0;
		SaveManager.instance.save();
		// Zeroing the values in memory shows that they come back from the preferences, not from
		// statics that survive the relaunch.
		GameData.levelStars[25] = GameData.levelScores[25] = GameData.levelProgress = 0;
		GameData.resultSeen[1] = GameData.milestoneReached = 0;
		GameData.soundOn = GameData.musicOn = 1;
		this.launch();
		assertEquals( 3, GameData.levelStars[25] );
		assertEquals( 1200, GameData.levelScores[25] );
		assertEquals( 26, GameData.levelProgress );
		assertEquals( 1, GameData.resultSeen[1] );
		assertEquals( 1, GameData.milestoneReached );
		assertEquals( 0, GameData.soundOn );
		assertEquals( 0, GameData.musicOn );
	}
}
