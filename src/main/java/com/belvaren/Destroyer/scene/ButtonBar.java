/*
 * Keeps one button press at a time in static state shared by every scene. press records the
 * button, its place and scale, and plays its sound; draw puts effect frame 14 there each frame;
 * poll adds dt and reports the index once 0.25 s have passed. The scene then acts on the index and
 * must call reset, or every later press is ignored.
 */
package com.belvaren.Destroyer.scene;

import com.rabbit.gbd.b_2;
import com.belvaren.Destroyer.SceneController;

/**
 * The press of one button at a time: an effect drawn at the button's place, then, after about a
 * quarter second, the button's index is handed to the scene that polls it.
 */
final class ButtonBar
{
	static final int effectSprite = 14;
	private static int pressed = -1;
	private static float x;
	private static float y;
	private static float scale;
	private static float time;

	/** Ignored while another press runs. */
	static void press ( int index, float x, float y, float scale, int sound )
	{
		if( pressed != -1 ) {
			return;
		}
		pressed = index;
		ButtonBar.x = x;
		ButtonBar.y = y;
		ButtonBar.scale = scale;
		time = 0f;
		SceneController.audio.play( sound );
	}

	static int getPressed ()
	{
		return pressed;
	}

	static boolean isIdle ()
	{
		return pressed == -1;
	}

	static void draw ( float dt )
	{
		if( pressed != -1 ) {
			b_2.f.a( effectSprite, x, y, 8, 1f, scale, scale, 0f );
		}
	}

	/** The pressed index once the press has run about a quarter second, until reset; else -1. */
	static int poll ( float dt )
	{
		if( pressed == -1 ) {
			return -1;
		}
		time += dt;
		// With 16 ms frames, the index first comes back on the 16th poll (16 x 0.016 = 0.256), and
		// on every poll after that until reset.
		return time >= 0.25f ? pressed : -1;
	}

	static void reset ()
	{
		pressed = -1;
	}
}
