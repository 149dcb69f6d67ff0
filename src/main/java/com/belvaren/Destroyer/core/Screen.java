/*
 * Contract that SceneController drives: update runs every frame, input goes to the overlay or else
 * the shown screen, and reset runs on each show.
 */
package com.belvaren.Destroyer.core;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * One screen of the game. The input calls return true when the screen consumed the event.
 */
public interface Screen
{
	void update ( float dt );

	boolean onKeyDown ( int keyCode, KeyEvent event );

	boolean onTouchEvent ( MotionEvent event );

	boolean onBackKey ( int keyCode, KeyEvent event );

	void reset ();
}
