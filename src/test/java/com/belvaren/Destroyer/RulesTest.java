/*
 * Pins the edge rules the jobs rest on: the splash milestone threshold, menu input timing and one
 * press at a time, how far the medal pages go, flick and drag limits on the stage row, when a
 * stage tap counts, and where digit counting stops. Each test drives the Activity through
 * GameHarness and asserts screen ids, GameData or the frames drawn.
 */
package com.belvaren.Destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;

import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.scene.NumberRenderer;
import com.belvaren.moregames.MoreGamesPanel;

/** The rules that the jobs rest on. */
public class RulesTest extends GameHarness
{
	/**
	 * The whole move arrives in one event and is held for ms before release, so a short ms gives a
	 * flick and a long one a slow drag.
	 */
	private void drag ( float fromX, float toX, long ms )
	{
		this.touch( MotionEvent.ACTION_DOWN, fromX, 378 );
		this.touch( MotionEvent.ACTION_MOVE, toX, 378 );
		run( ms );
		this.touch( MotionEvent.ACTION_UP, toX, 378 );
		run( 500 );
	}

	/**
	 * Tries a card tap that must be refused: the touch is held for heldMs and released at upX, and
	 * the stage select (screen 3) must still be shown.
	 */
	private void tapCardAndStay ( long heldMs, float upX )
	{
		this.touch( MotionEvent.ACTION_DOWN, 240, 378 );
		run( heldMs );
		this.touch( MotionEvent.ACTION_UP, upX, 378 );
		run( 400 );
		assertEquals( 3, shown() );
	}

	@Test
	public void splashSetsMilestoneOnlyFrom100 ()
	{
		// 99 is one short of the 100 that JobsTest.start uses.
		saved().edit().putInt( "levelProgress", 99 ).commit();
		this.menu();
		assertEquals( 0, GameData.milestoneReached );
		assertEquals( 0, saved().getInt( "milestoneReached", 0 ) );
	}

	@Test
	public void menuIgnoresTouchesBeforeSlideInAndTogglesOnlyWhenNoPressRuns ()
	{
		this.launch();
		// At 3100 ms the menu is shown but its buttons are still sliding in, so both taps are
		// ignored.
		run( 3100 );
		this.tap( 240, 537 );
		this.tap( 376, 768 );
		run( 400 );
		assertEquals( 1, shown() );
		assertEquals( 1, GameData.soundOn );
		run( 1000 );
		// A tap away from the buttons changes nothing.
		this.tap( 240, 300 );
		run( 400 );
		assertEquals( 1, shown() );
		// Both taps land before the first press completes, so the sound toggle is ignored and
		// soundOn stays 1.
		this.tap( 240, 644 );
		this.tap( 376, 768 );
		run( 400 );
		assertTrue( MoreGamesPanel.shown );
		assertEquals( 1, GameData.soundOn );
		assertTrue( b_2.e.soundsOn );
	}

	@Test
	public void medalPagesStopAtLevel3AndIgnoreInputWhileSliding ()
	{
		// With levelProgress 10 the medal pages reach frame 239, one more than with 3 in
		// JobsTest.medals.
		saved().edit().putInt( "levelProgress", 10 ).commit();
		this.menu();
		this.tap( 31, 768 );
		run( 400 );
		this.tap( 405, 762 );
		run( 400 );
		// This tap and the back key both come while the page is still sliding, so both are ignored
		// and screen 8 stays.
		this.tap( 405, 762 );
		this.back();
		assertEquals( 8, shown() );
		run( 600 );
		assertTrue( drew( 237, 233, 380 ) );
		// Two more pages reach 239, the last one; the tap after that goes back to the menu.
		for( int i = 0; i < 2; i++ ) {
			this.tap( 405, 762 );
			run( 1000 );
		}
		assertTrue( drew( 239, 233, 380 ) );
		this.tap( 405, 762 );
		run( 400 );
		assertEquals( 1, shown() );
	}

	@Test
	public void stageFlickMovesOneCardWithinBoundsAndSlowDragPicksTheCentredCard ()
	{
		this.stages();
		// A flick to the right on the first card moves nothing: the frame at y 670 stays at x 96.
		this.drag( 100, 400, 50 );
		assertTrue( drew( 85, 96, 670 ) );
		// A slow 200 px drag does not flick; the row settles on the card nearest the centre, here
		// still the first.
		this.drag( 400, 200, 1000 );
		assertTrue( drew( 85, 96, 670 ) );
		this.drag( 300, 200, 50 );
		assertTrue( drew( 85, 138, 670 ) );
		// Frame 72 follows a long drag (x 887 after a 1000 px move), and a move to -4000 holds it
		// at x 87.
		this.touch( MotionEvent.ACTION_DOWN, 0, 378 );
		this.touch( MotionEvent.ACTION_MOVE, 1000, 378 );
		run( 20 );
		assertTrue( drew( 72, 887, 378 ) );
		this.touch( MotionEvent.ACTION_MOVE, -4000, 378 );
		run( 4000 );
		assertTrue( drew( 72, 87, 378 ) );
		this.touch( MotionEvent.ACTION_UP, -4000, 378 );
		run( 500 );
		// Releasing there leaves the row on the last card, and a further flick to the left cannot
		// go past it.
		assertTrue( drew( 85, 390, 670 ) );
		this.drag( 300, 200, 50 );
		assertTrue( drew( 85, 390, 670 ) );
	}

	@Test
	public void stageTapNeedsAnOpenStageOtherThan7AQuickTapAndLittleMovement ()
	{
		// 3 stars in all 160 slots and levelProgress 159 open every stage, so only the other rules
		// can refuse a tap.
		SharedPreferences.Editor editor = saved().edit().putInt( "levelProgress", 159 );
		for( int i = 0; i < 160; i++ ) {
			editor.putInt( "levelStars" + i, 3 );
		}
		editor.commit();
		// The row starts on stage 7, which can never be chosen.
		GameData.selectedStage = 7;
		this.stages();
		// A quick tap on stage 7 is refused.
		this.tapCardAndStay( 50, 240 );
		// A flick to the right moves to stage 6.
		this.drag( 100, 400, 50 );
		// Held for 500 ms, the tap is too slow to count.
		this.tapCardAndStay( 500, 240 );
		// Released 30 px from where it started, the tap moved too far to count.
		this.tapCardAndStay( 50, 270 );
		// 119 is just below 120, stage 6's first slot (6 * 20), and the tap is refused.
		GameData.levelProgress = 119;
		this.tapCardAndStay( 50, 240 );
		GameData.levelProgress = 159;
		this.tap( 240, 378 );
		run( 400 );
		assertEquals( 4, shown() );
		assertEquals( 6, GameData.selectedStage );

		// With progress kept but no stars saved, stage 1 is still refused, so stars are checked as
		// well.
		saved().edit().clear().putInt( "levelProgress", 159 ).commit();
		GameData.selectedStage = 1;
		this.stages();
		this.tapCardAndStay( 50, 240 );
	}

	@Test
	public void digitCountStopsAt7 ()
	{
		// The count grows at each power of ten up to 1000000, but 99999999 still draws 7, so no
		// more than seven digits are ever drawn.
		int[] values = { 0, 9, 10, 99, 100, 999, 1000, 9999, 10000, 99999, 100000, 999999, 1000000, 99999999 };
		int[] counts = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7 };
		for( int i = 0; i < values.length; i++ ) {
			// Rendering twice empties the queue and then publishes only this number's frames to
			// drawn.
			b_2.f.render();
			NumberRenderer.drawNumberSpaced( values[i], 300, 50, 20, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 } );
			b_2.f.render();
			assertEquals( "digits of " + values[i], counts[i], b_2.f.drawn.size() );
		}
	}
}
