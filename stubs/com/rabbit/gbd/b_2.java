// Stand-in for the 2D engine's entry point: it holds the running Activity, the audio and the
// sprites, so that the game's scenes run without the engine itself.
package com.rabbit.gbd;

import android.content.Context;

public final class b_2
{
	/** The running Activity. */
	public static Context a;
	public static final Audio e = new Audio();
	public static final Sprites f = new Sprites();
}
