/*
 * Runs the main menu. Five buttons slide from start to end positions as progress eases from 0 to
 * 1, and touches are accepted only once progress reaches 1. A touch calls ButtonBar.press with the
 * button index; the sound and music buttons also flip their GameData flag at that moment and
 * restart a grow-back scale. update later acts on ButtonBar.poll: it hides MoreGamesPanel, then
 * switches scene or applies and saves the audio setting. Three fixed bars are also drawn with
 * computed length and angle, with a marker moving back and forth along them.
 */
package com.belvaren.Destroyer.scene;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.b_2;
import com.rabbit.gbd.graphics.g2d.g;
import com.belvaren.Destroyer.ChartBoostCalls;
import com.belvaren.Destroyer.SaveManager;
import com.belvaren.Destroyer.SceneController;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.core.Screen;
import com.belvaren.moregames.MoreGamesPanel;

public final class MenuScene implements Screen
{
	/**
	 * Index order is shared by every button table. 0 to 2 switch scenes, 3 is sound and 4 is
	 * music, and buttonSpritesAlt differs only at 3 and 4, where it gives the off sprites.
	 */
	static final int[] buttonSprites =       { 9, 10, 11, 12, 13 };
	static final int[] buttonSpritesAlt =    { 9, 10, 11, 15, 16 };
	/**
	 * Each button moves on a straight line from start to end as progress goes from 0 to 1.
	 */
	static final int[][] buttonStartPositions = { {-100, 537}, {580, 644}, {31, 840}, {376,840}, {445, 840} };
	static final int[][] buttonEndPositions = { {240, 537}, {240,644}, {31, 768}, {376, 768}, {445, 768} };
	static final float[] buttonScales  = { 1.5f, 1.0f, 0.5f, 0.5f, 0.5f };
	static final int[] buttonSounds   = { 12, 8, 4, 4, 4 };
												
	/**
	 * Each bar ends where the next one starts, so the three bars close a loop through three
	 * points.
	 */
	static final int[][] barStartPositions   = { {184, 248}, {328, 309}, {205, 393} };
	static final int[][] barEndPositions     = { {328, 309}, {205, 393}, {184, 248} };
	static final int[]   barSprites          = { 3, 4, 5 };

	private int frame;
	private float progress; // 0 = off screen, 1 = on-screen
	private float speed;
	private float musicScale;
	private float soundScale;
	/**
	 * 0 while bounce rises toward 1, 1 while it falls toward 0.
	 */
	private int bounceDirection;
	private float bounce;

	public final void reset ()
	{
		this.frame = 0;
		this.progress = 0f;
		this.speed = 0.18f;
		this.musicScale = 1f;
		this.soundScale = 1f;
		ButtonBar.reset();
		this.bounceDirection = 0;
		this.bounce = 0f;

		b_2.f.a( 0, GameData.mainSprite );
		b_2.f.b( 1f );
		b_2.f.c(0, 0);
	}

	@Override
	public final void update ( float dt )
	{
		b_2.f.a( 0, 240, 317, 2 );
		b_2.f.a( 1, 240, 317, 1, 1f, 1f, 1f, this.frame, false );
		// frame grows by one per update and is passed to the second b_2.f.a call.
		++this.frame;
		// Sound and music are always drawn, using their toggle scale. Buttons 0 to 2 are hidden
		// while they are ButtonBar's pressed index.
		for( int i = 0; i < 5; i++ ) {
			switch (i) {
				case 0: {
					if( ButtonBar.getPressed() != i ) {
						b_2.f.a( buttonSprites[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2 );
					}
					break;
				}
				case 1: {
					if( ButtonBar.getPressed() != i ) {
						b_2.f.a( buttonSprites[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2 );
					}
					break;
				}
				case 2: {
					if( ButtonBar.getPressed() != i ) {
						b_2.f.a( buttonSprites[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2 );
					}
					break;
				}
				case 3: {
					// When off, the alternate sprite is shown. soundScale and musicScale animate the
					// toggle after a press.
					if( GameData.soundOn == 1 ) {
						b_2.f.a( buttonSprites[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2, 1f, this.soundScale, this.soundScale, 0f );
					} else {
						b_2.f.a( buttonSpritesAlt[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2, 1f, this.soundScale, this.soundScale, 0f );
					}
					break;
				} 
				case 4: {
					if( GameData.musicOn == 1 ) {
						b_2.f.a( buttonSprites[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2, 1f, this.musicScale, this.musicScale, 0f );
					} else {
						b_2.f.a( buttonSpritesAlt[i], buttonStartPositions[i][0] + (buttonEndPositions[i][0] - buttonStartPositions[i][0]) * this.progress, buttonStartPositions[i][1] + (buttonEndPositions[i][1] - buttonStartPositions[i][1]) * this.progress, 2, 1f, this.musicScale, this.musicScale, 0f );
					}
					break;
				} 
			} 
		} 
		
		ButtonBar.draw( dt );
		// progress advances by 15 * speed * dt while speed falls 0.225 per second from 0.18 toward
		// a 0.02 floor, so the buttons ease out. Solving 15 * (0.18t - 0.1125t²) = 1 gives arrival
		// after about 0.58 s, before speed reaches the floor at about 0.71 s.
		if( this.progress < 1.0f ) {
			this.progress += 15.0f * this.speed * dt;
			if( this.speed > 0.02f ) {
				this.speed -= 0.225f * dt;
				if( this.speed <= 0.02f ) {
					this.speed = 0.02f;
				}
			}
			if( this.progress > 1.0f ) {
				this.progress = 1.0f;
			}
		} 
		
		// Every branch hides MoreGamesPanel first. Cases 3 and 4 read flags that were already
		// flipped on touch down and pass them to b_2.e. Music also passes the menu track path when
		// on, and both save before resetting ButtonBar.
		switch( ButtonBar.poll(dt) ) {
			case 0: {
				MoreGamesPanel.hide();
				SceneController.screens.show(3);
				break;
			}
			case 1: {
				MoreGamesPanel.hide();
				SceneController.showExtras();
				ButtonBar.reset();
				break;
			}
			case 2: {
				MoreGamesPanel.hide();
				SceneController.screens.show(8);
				break;
			}
			case 3: { // sound
				MoreGamesPanel.hide();
				if( GameData.soundOn == 1 ) {
					b_2.e.b( true );
				} else {
					b_2.e.b( false );
				}
				SaveManager.instance.save();
				ButtonBar.reset();
				break;
			}
			case 4: { // music
				MoreGamesPanel.hide();
				if( GameData.musicOn == 1 ) {
					b_2.e.a( true );
					b_2.e.a( "audio/bgm_menu.ogg" );
				} else {
					b_2.e.b();
					b_2.e.a( false );
				}
				SaveManager.instance.save();
				ButtonBar.reset();
				break;
			}
		}
		// A toggle sets its scale to 0 on touch. The scale grows back at 1.6 per second and is
		// clamped at 1, which takes 0.625 s.
		if( this.soundScale < 1 ) {
			this.soundScale += 1.6f * dt;
			if( this.soundScale > 1 ) {
				this.soundScale = 1;
			}
		} 
		if( this.musicScale < 1 ) {
			this.musicScale += 1.6f * dt;
			if( this.musicScale > 1 ) {
				this.musicScale = 1;
			}
		} 
		
		// Sprite 6 is stretched by distance / 104 and rotated by 180 minus the atan2 angle in
		// degrees. For bar 0 the gap (-144, -61) gives a length of about 156.4, scale 1.50 and
		// angle 180 - (-113.0) = 293.0. Sprite 7 sits the same fraction bounce along every bar.
		for( int i = 0; i < 3; i++ ) {
			b_2.f.a( 7, barStartPositions[i][0] + (barEndPositions[i][0] - barStartPositions[i][0]) * this.bounce, barStartPositions[i][1] + (barEndPositions[i][1] - barStartPositions[i][1]) * this.bounce, 3 );
			float length = (float)Math.sqrt( (barStartPositions[i][0] - barEndPositions[i][0]) * (barStartPositions[i][0] - barEndPositions[i][0]) + 
                                             (barStartPositions[i][1] - barEndPositions[i][1]) * (barStartPositions[i][1] - barEndPositions[i][1])  );
			float degree = 180 - (float)(180 / (Math.PI/Math.atan2( barStartPositions[i][0] - barEndPositions[i][0], barStartPositions[i][1] - barEndPositions[i][1])));
			b_2.f.a( 6, barStartPositions[i][0], barStartPositions[i][1], 2, 1f, 1f, length/104, degree, false);
			b_2.f.a( barSprites[i], barStartPositions[i][0], barStartPositions[i][1], 4 );
			// bounce is stepped inside the loop, once per bar, so it moves 3 * dt / 8 per frame
			// and one sweep takes about 2.7 s. Bars drawn later in a frame see the already stepped
			// value.
			if( this.bounceDirection == 0 ) {
				this.bounce += dt / 8;
				if( this.bounce >= 1 ) {
					this.bounceDirection = 1;
				}
			} else {
				this.bounce -= dt / 8;
				if( this.bounce <= 0 ) {
					this.bounceDirection = 0;
				}
			}
		}
	}

	@Override
	public final boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		return false;
	}
	
	@Override
	public final boolean onTouchEvent( MotionEvent event )
	{
		synchronized( this ) {
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				// Buttons react only once the slide-in has finished and progress has been clamped
				// to exactly 1.
				if( this.progress == 1.0f ) {
					int x = (int)event.getX();
					int y = (int)event.getY();
					for( int i = 0; i < 5; i++ ) {
						if( g.a( x, y, 8, 8, 8, 8, buttonSprites[i], buttonEndPositions[i][0], buttonEndPositions[i][1] )) {
							// Flags flip only when ButtonBar.isIdle() holds; press is called
							// either way. XOR with 1 switches a flag between 0 and 1.
							if( ButtonBar.isIdle() ) {
								if( i == 3 ) {
									GameData.soundOn ^= 1;
									this.soundScale = 0f;
								}
								if( i == 4 ) {
									GameData.musicOn ^= 1;
									this.musicScale = 0f;
								}
							}
							ButtonBar.press( i, buttonEndPositions[i][0], buttonEndPositions[i][1], buttonScales[i], buttonSounds[i] );
							break;
						}
					}
				}
				// Every touch down is consumed, even one that hits no button or comes before
				// progress reaches 1; every other action returns false.
				return true;
			}
			return false;
		}
	}
	
	@Override
	public final boolean onBackKey( int keyCode, KeyEvent event )
	{
		synchronized( this ) {
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				// The back key goes to ChartBoostCalls.onBackPressed, with b_2.a cast to an
				// Activity, and is always consumed.
				ChartBoostCalls.onBackPressed( (Activity) b_2.a );
				return true;
			} 
			return false;
		} 
	}
}
