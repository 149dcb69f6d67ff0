/*
 * Runs the splash screen as a three-state sequence started by reset. State 0 runs once: it records
 * startTime, makes setup calls on b_2.f with GameData.mainSprite and the sprite file, draws the
 * logo, and saves once levelProgress first reaches 100. State 1 keeps drawing the logo and
 * repeating its b_2 calls until 3000 ms after startTime. State 2 shows screen 1. drawLogo draws
 * the same three bars as the menu but with no moving marker.
 */
package com.belvaren.Destroyer.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.SaveManager;
import com.belvaren.Destroyer.SceneController;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.core.Screen;

public final class SplashScene implements Screen
{
	static final int[][] startPoints = { {184, 248}, {328, 309}, {205, 393} };
	static final int[][] endPoints  =  { {328, 309}, {205, 393}, {184, 248} };
	static final int[] frameIds     =  { 3, 4, 5 };
	private int state;
	private int phase;

	private void drawLogo () 
	{
		b_2.f.a( 2, 400, 750, 1 );
		b_2.f.a( 0, 240, 317, 2 );
		// phase stays 0 here, since reset sets it and nothing in this class changes it.
		b_2.f.a( 1, 240, 317, 1, 1f, 1f, 1f, phase, false );

		for( int i = 0; i < 3; i++ ) {
			float length = (float)Math.sqrt( (startPoints[i][0] - endPoints[i][0]) * (startPoints[i][0] - endPoints[i][0]) + 
					                         (startPoints[i][1] - endPoints[i][1]) * (startPoints[i][1] - endPoints[i][1])  );
	    	float degree = 180 - (float)(180 / (Math.PI/Math.atan2( startPoints[i][0] - endPoints[i][0], startPoints[i][1] - endPoints[i][1])));
	    	b_2.f.a( 6, startPoints[i][0], startPoints[i][1], 2, 1f, 1f, length/104, degree, false);
			b_2.f.a( frameIds[i], startPoints[i][0], startPoints[i][1], 4 );
		}
	}

	private long startTime;


	public final void reset ()
	{
		state = 0;
		phase = 0;
	}

	@Override
	public final void update ( float dt )
	{
		switch( this.state ) {

			case 0: // load shared stuff once
			{
				this.startTime = System.currentTimeMillis();
				b_2.f.a( 0, GameData.mainSprite );
				b_2.f.b( "image/sprite.act" );
				b_2.f.a(0);
				this.drawLogo();

				// milestoneReached is set once, when levelProgress reaches 100, and saved at that
				// point.
				if( GameData.levelProgress >= 100 && GameData.milestoneReached == 0 ) {
					GameData.milestoneReached = 1;
					SaveManager.instance.save();
				}

				this.state = 1;
			}
			break;
			
			case 1:
			{
				this.drawLogo();
				b_2.e.b( "audio/sound.cfg" );
				b_2.f.a(1);
				b_2.f.h();
				// These calls repeat on every frame until 3000 ms have passed since state 0
				// recorded startTime.
				if( System.currentTimeMillis() - this.startTime > 3000) {
					this.state = 2;
				}
			}
			break;
			
			
			case 2:
			{
				this.drawLogo();
				// screens.show(1) is called on every frame spent in state 2.
				SceneController.screens.show( 1 );
			}
			break;
		}
	}

	@Override
	public final boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		return false;
	}

	@Override
	public final boolean onTouchEvent ( MotionEvent event )
	{
		return false;
	}

	@Override
	public final boolean onBackKey ( int keyCode, KeyEvent event )
	{
		synchronized( this ) {
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				// The back key is consumed and does nothing during the splash; touches are also
				// ignored.
				return true;
			}
		}
		return false;
	}


}
