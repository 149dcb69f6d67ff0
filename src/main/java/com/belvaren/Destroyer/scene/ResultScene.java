/*
 * Shows a medal result overlay in one of three modes, chosen by calling the static setMode before
 * the scene runs. Mode 2 slides in the single medal for currentLevel after a 1.3 s wait, and a tap
 * marks it seen and finishes. Other modes show a row of four medals spaced 480 apart, and each tap
 * slides to the next medal until a limit set by levelProgress, then finishes. Once finished, the
 * polled press closes the overlay with setOverlay(0); mode 0 also shows screen 1.
 */
package com.belvaren.Destroyer.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.b_2;
import com.rabbit.gbd.graphics.g2d.g;
import com.belvaren.Destroyer.SceneController;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.core.Screen;

public final class ResultScene implements Screen
{
	static final int[] medalSprites  = { 236, 237, 238, 239 };

	private float fade;
	private boolean finished;
	private float timer;
	/**
	 * This static state is set by setMode and shared by every instance; reset clears only the
	 * instance fields.
	 */
	private static int level;
	private static float slide; // 1-0 slide-in when result page changes
	private static int mode;
	private static int yOffset;
	
	
	public static int getMode() {
		return ResultScene.mode;
	}
	
	/**
	 * Mode 2 starts with its medal 480 px to the right. Mode 1 starts on currentLevel when that is
	 * below 4. Any other case starts on medal 0, with no slide.
	 */
	public static void setMode( int m, int yOffset ) {
		ResultScene.mode = m;
		ResultScene.yOffset = yOffset;
		if( ResultScene.mode == 2 ) {
			ResultScene.level = GameData.currentLevel;
			ResultScene.slide = 1f;
		} else {
			if( ResultScene.mode == 1 && GameData.currentLevel < 4 ) {
				ResultScene.level = GameData.currentLevel;
			} else {
				ResultScene.level = 0;
			}
			ResultScene.slide = 0f;
		}
	}


	@Override
	public final void update ( float dt )
	{
		// In mode 2 the slide waits 1.3 s, then takes about 0.36 s at 2.8 per second. Page changes
		// in the other modes take about 0.67 s at 1.5 per second.
		if( ResultScene.slide != 0 ) {
			if( ResultScene.mode == 2 ) {
				this.timer += dt;
				if( this.timer > 1.3f ) {
					ResultScene.slide -= 2.8f * dt;
					if( ResultScene.slide <= 0f ) {
						ResultScene.slide = 0f;
					}
				}
			} else {
				ResultScene.slide -= 1.5f * dt;
				if( ResultScene.slide <= 0f ) {
					ResultScene.slide = 0f;
				}
			}
		}
		
		
		if( ResultScene.mode != 2 ) {
			
			b_2.f.a( 8, 240, yOffset + 400, 7 );
			
			b_2.f.a( 241, 240, yOffset + 49, 7 );
			
			// draw the medals
			for( int i = 0; i < 4; i++ ) {
				// Once slide reaches 0, medal `level` rests at x 233. With level 1 and slide 0.5,
				// medal 1 is at 473 and medal 0 at -7.
				b_2.f.a( medalSprites[i], 233 + (i-level)*480 + ResultScene.slide*480, yOffset + 380, 7 );
			}
			
			if( !this.finished ) {
				b_2.f.a( 240, 405, yOffset+ 762, 7, 1f, this.fade, this.fade, 0f, false );
			}
			
		} else {
			
			b_2.f.a( 8, 240 + ResultScene.slide*480, 400f, 7 );

			b_2.f.a( 241, 240 + ResultScene.slide*480, 49f, 7 );
			
			// draw the medals
			b_2.f.a( medalSprites[level], 233 + ResultScene.slide*480, 380f, 7 );
			
			if( !this.finished ) {
				b_2.f.a( 240, 405 + ResultScene.slide*480, 762f, 7, 1f, this.fade, this.fade, 0f );
			}
		}
		
		if( this.fade < 1f ) {
			this.fade += 1.5f * dt;
			if( this.fade >= 1f ) {
				this.fade = 1f;
			}
		}
		
		ButtonBar.draw( dt );
		// Only index 0 is handled. Before finished, the press only clears ButtonBar, because the
		// page already changed on touch. Once finished, mode 0 also shows screen 1, and other
		// modes play sound 10.
		switch( ButtonBar.poll(dt) ) {
			case 0: {
				ButtonBar.reset();
				if( this.finished ) {
					if( ResultScene.mode == 0 ) {
						SceneController.screens.setOverlay( 0 );
						SceneController.screens.show( 1 );
					} else {
						SceneController.audio.play( 10 );
						SceneController.screens.setOverlay( 0 );
					}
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
	public final boolean onTouchEvent ( MotionEvent event )
	{
		synchronized( this ) {
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				// Taps are ignored while a medal is still sliding.
				if( ResultScene.slide == 0 ) {
					if( ButtonBar.isIdle() ) {
						if( g.a( (int)event.getX(), (int)event.getY(), 4, 4, 4, 4, 240, 405, 762 )) {
							ButtonBar.press(0, 405, 762, 1f, 8 );
							this.fade = 0;
							if( ResultScene.mode == 2 ) {
								GameData.resultSeen[ GameData.currentLevel ] = 1;
								this.finished = true;
							} else {
								// The row stops at medal 3 or at levelProgress - 1. With
								// levelProgress 2, level 0 advances to 1 and the next tap
								// finishes.
								if( level < 3 && level < GameData.levelProgress - 1 ) {
									level++;
									ResultScene.slide = 1f;
								} else {
									this.finished = true;
								}
							}
						}
					}
				} 
				return true;
			} 
			return false;
		} 
	}
	
	public final void reset ()
	{
		ButtonBar.reset();
		this.fade = 1f;
		this.finished = false;
		this.timer = 0;
	}
	
	@Override
	public final boolean onBackKey ( int keyCode, KeyEvent event )
	{
		synchronized( this ) {
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				// The back key acts only once sliding has stopped, and it is consumed either way.
				if( ResultScene.slide == 0 ) {
					SceneController.screens.setOverlay( 0 );
					SceneController.audio.play( 12 );
					if( ResultScene.mode == 0 ) {
						SceneController.screens.show( 1 );
					}
					if( ResultScene.mode == 2 ) {
						GameData.resultSeen[ GameData.currentLevel ] = 1;
					}
				}
				return true;
			} 
			return false;
		} 
	}
}
