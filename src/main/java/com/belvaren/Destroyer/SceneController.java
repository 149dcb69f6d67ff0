/*
 * Hosts the whole game in one Activity. onCreate binds the engine to this Activity, loads the save
 * into GameData, sets sound and music from it, fills the screen table and shows screen 0. While
 * the Activity is resumed, frame reposts itself on the main Handler: it updates the shown screen
 * and any overlay with the elapsed seconds, renders, and invalidates GameView. Keys and touches go
 * to the overlay while one is set, else to the shown screen; touches are first mapped into the 480
 * x 800 space.
 */
package com.belvaren.Destroyer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.core.Screen;
import com.belvaren.Destroyer.scene.LevelSelectScene;
import com.belvaren.Destroyer.scene.MenuScene;
import com.belvaren.Destroyer.scene.ResultScene;
import com.belvaren.Destroyer.scene.SplashScene;
import com.belvaren.moregames.MoreGamesPanel;

/**
 * The launcher Activity: it loads the save, registers the screens, runs them at about 60 frames
 * a second and shows the engine's 480 x 800 frame scaled to the view.
 */
public class SceneController extends Activity
{
	/**
	 * Static so that scenes and tests can reach it; onCreate replaces it, so a relaunch starts
	 * with new scene objects.
	 */
	public static Screens screens;
	public static final Audio audio = new Audio();

	private final Handler handler = new Handler( Looper.getMainLooper() );
	/**
	 * A single Runnable instance, so that removeCallbacks in onPause finds the same object that
	 * frame posts.
	 */
	private final Runnable frame = this::frame;
	private long lastFrame;
	private View view;

	/** The registered screens by id, the one shown and the overlay, 0 for none. */
	public static final class Screens
	{
		/**
		 * Indexed by screen id; onCreate fills only ids 0, 1, 3 and 8, and the other slots stay
		 * null.
		 */
		final Screen[] list = new Screen[9];
		int shown;
		int overlay;

		/** Switches to a screen and resets it. */
		public void show ( int id )
		{
			this.shown = id;
			// An id with no screen is still recorded as shown; update then skips it and input
			// returns null for it.
			if( this.list[id] != null ) {
				this.list[id].reset();
			}
		}

		public void setOverlay ( int id )
		{
			this.overlay = id;
			// 0 clears the overlay; any other id must be registered, because its screen is reset
			// without a null check.
			if( id != 0 ) {
				this.list[id].reset();
			}
		}

		Screen input ()
		{
			// While an overlay is set it takes all input and the shown screen gets none. The
			// result may be null for an empty slot.
			return this.list[this.overlay != 0 ? this.overlay : this.shown];
		}

		void update ( float dt )
		{
			// Both screens update every frame, the shown one first, so the screen under an overlay
			// keeps animating.
			if( this.list[this.shown] != null ) {
				this.list[this.shown].update( dt );
			}
			if( this.overlay != 0 ) {
				this.list[this.overlay].update( dt );
			}
		}
	}

	/** Sound effects through the engine. */
	public static final class Audio
	{
		public void play ( int id )
		{
			b_2.e.a( id );
		}
	}

	public static void showExtras ()
	{
		MoreGamesPanel.show();
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		b_2.a = this;
		SaveManager.instance = new SaveManager( this );
		// Loading must come before the audio calls below, because they read soundOn and musicOn
		// from GameData.
		SaveManager.instance.load();
		b_2.e.b( GameData.soundOn == 1 );
		if( GameData.musicOn == 1 ) {
			b_2.e.a( true );
			b_2.e.a( "audio/bgm_menu.ogg" );
		} else {
			b_2.e.b();
			b_2.e.a( false );
		}
		screens = new Screens();
		screens.list[0] = new SplashScene();
		screens.list[1] = new MenuScene();
		screens.list[3] = new LevelSelectScene();
		screens.list[8] = new ResultScene();
		// Screen 0 is shown first, and show resets it.
		screens.show( 0 );
		this.view = new GameView( this );
		this.setContentView( this.view );
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		// Restarting the clock here keeps the paused time out of the first dt after a resume.
		this.lastFrame = SystemClock.uptimeMillis();
		// post rather than a direct call, so the first frame runs from the looper after onResume
		// has returned.
		this.handler.post( this.frame );
	}

	@Override
	protected void onPause ()
	{
		super.onPause();
		this.handler.removeCallbacks( this.frame );
	}

	private void frame ()
	{
		long now = SystemClock.uptimeMillis();
		// Converts milliseconds to seconds: a frame 16 ms after the last one gets dt 0.016. A late
		// frame gets a larger dt, so screens must accept uneven steps.
		screens.update( ( now - this.lastFrame ) / 1000f );
		this.lastFrame = now;
		b_2.f.render();
		this.view.invalidate();
		// The delay counts from now, after the frame's work, so the real period is 16 ms plus the
		// time that work took.
		this.handler.postDelayed( this.frame, 16 );
	}

	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		Screen screen = screens.input();
		// The back key goes only to onBackKey and other keys go to onKeyDown. When there is no
		// screen, or the screen declines the key, the Activity's default handling runs.
		boolean consumed = screen != null && ( keyCode == KeyEvent.KEYCODE_BACK ? screen.onBackKey( keyCode, event ) : screen.onKeyDown( keyCode, event ) );
		return consumed || super.onKeyDown( keyCode, event );
	}

	/** Draws the engine's last frame scaled to the view and hands touches on in 480 x 800 places. */
	private static final class GameView extends View
	{
		GameView ( Context context )
		{
			super( context );
		}

		@Override
		protected void onDraw ( Canvas canvas )
		{
			if( b_2.f.screen != null ) {
				// A null source rect takes the whole bitmap, which is stretched to the view
				// without keeping its aspect ratio.
				canvas.drawBitmap( b_2.f.screen, null, new Rect( 0, 0, this.getWidth(), this.getHeight() ), null );
			}
		}

		@Override
		public boolean onTouchEvent ( MotionEvent event )
		{
			Screen screen = screens.input();
			MotionEvent scaled = MotionEvent.obtain( event );
			// Maps view pixels into the 480 x 800 space; on a 960 x 1600 view, a touch at 480, 800
			// arrives as 240, 400.
			scaled.setLocation( event.getX() * 480f / this.getWidth(), event.getY() * 800f / this.getHeight() );
			boolean consumed = screen != null && screen.onTouchEvent( scaled );
			// The copy made by obtain is recycled here, while the original event stays with the
			// framework.
			scaled.recycle();
			return consumed || super.onTouchEvent( event );
		}
	}
}
