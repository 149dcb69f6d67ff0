// Stand-in for the more-games panel: it keeps whether the panel is shown.
package com.belvaren.moregames;

public final class MoreGamesPanel
{
	public static boolean shown;

	public static void show ()
	{
		shown = true;
	}

	public static void hide ()
	{
		shown = false;
	}
}
