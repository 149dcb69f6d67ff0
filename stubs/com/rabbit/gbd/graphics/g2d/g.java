// Stand-in for the engine's hit test on the frames of the sprite table.
package com.rabbit.gbd.graphics.g2d;

import android.graphics.Rect;

import com.rabbit.gbd.b_2;

public final class g
{
	/** True when x, y lies in the frame's rectangle centred at cx, cy, grown by the four margins. */
	public static boolean a ( int x, int y, int left, int top, int right, int bottom, int frame, int cx, int cy )
	{
		Rect r = b_2.f.frames.get( frame );
		return r != null && x >= cx - r.width() / 2 - left && x <= cx + r.width() / 2 + right
				&& y >= cy - r.height() / 2 - top && y <= cy + r.height() / 2 + bottom;
	}
}
