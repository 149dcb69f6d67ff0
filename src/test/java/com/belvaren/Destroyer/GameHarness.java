/*
 * Base for the Robolectric tests. Each test runs SceneController in a 480 x 800 dp configuration
 * with native graphics and advances the paused main looper by hand, so frames run only inside run.
 * Touches and back keys go through the Activity as the system would send them. Statics live on
 * between tests in one JVM, so newProcess resets those the scenes read before each test.
 */
package com.belvaren.Destroyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.scene.ResultScene;
import com.belvaren.moregames.MoreGamesPanel;

/** Starts the game as its users do and drives it with frames, touches and keys. */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w480dp-h800dp" )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public abstract class GameHarness
{
	protected SceneController activity;
	private ActivityController<SceneController> controller;

	/** Statics as a new process has them. */
	@Before
	public void newProcess ()
	{
		GameData.selectedStage = 0;
		GameData.currentLevel = 0;
		ResultScene.setMode( 0, 0 );
		MoreGamesPanel.hide();
	}

	protected static SharedPreferences saved ()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences( "save", Context.MODE_PRIVATE );
	}

	protected void launch ()
	{
		if( this.controller != null ) {
			// Tearing down the previous Activity stops its frame loop (onPause removes the
			// callback), so only one loop ever posts frames.
			this.controller.pause().stop().destroy();
		}
		// setup drives the Activity through create, start and resume and makes its view visible.
		this.controller = Robolectric.buildActivity( SceneController.class ).setup();
		this.activity = this.controller.get();
	}

	/** Starts the game and waits for the menu's buttons to slide in. */
	protected void menu ()
	{
		this.launch();
		// The splash gives way to the menu about 3 s after launch (JobsTest.start); the extra
		// second lets the buttons finish sliding in.
		run( 4000 );
	}

	/** Opens the stage select from the menu. */
	protected void stages ()
	{
		this.menu();
		// ACTION_DOWN alone presses a menu button, and the press is acted on after about 0.25 s,
		// so 400 ms is enough.
		this.touch( MotionEvent.ACTION_DOWN, 240, 537 );
		run( 400 );
	}

	protected static void run ( long ms )
	{
		// Moves the main looper's clock ahead by ms and runs every frame posted in that span; 400
		// ms is about 25 frames at 16 ms each.
		ShadowLooper.idleMainLooper( ms, TimeUnit.MILLISECONDS );
	}

	protected void touch ( int action, float x, float y )
	{
		// The tests pass game coordinates directly, which relies on the view being 480 x 800
		// pixels under the qualifier above.
		this.activity.dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, x, y, 0 ) );
	}

	protected void tap ( float x, float y )
	{
		this.touch( MotionEvent.ACTION_DOWN, x, y );
		// 50 ms between down and up lets a few frames see the held touch, as a quick real tap
		// would.
		run( 50 );
		this.touch( MotionEvent.ACTION_UP, x, y );
	}

	protected void back ()
	{
		this.activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
	}

	protected static int shown ()
	{
		// Reads a package-private field, which is why the harness sits in SceneController's
		// package.
		return SceneController.screens.shown;
	}

	/** True when the last frame drew the frame at x, y. */
	protected static boolean drew ( int frame, float x, float y )
	{
		// Matches within half a pixel, so positions computed with floats still count. Only the
		// list from the last render is searched.
		return b_2.f.drawn.stream().anyMatch( d -> d[0] == frame && Math.abs( d[1] - x ) < 0.5f && Math.abs( d[2] - y ) < 0.5f );
	}
}
