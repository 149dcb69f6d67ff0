/*
 * Launches SceneController under Robolectric with native graphics and idles the main looper for 4
 * s, so the splash gives way to the menu. It then draws the whole window into a bitmap, writes it
 * to target/screen.png and prints the shown screen id. It makes no assertions.
 */
package com.belvaren.Destroyer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as its launcher Activity, runs about 4 s of frames and writes target/screen.png. */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w480dp-h800dp" )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Play
{
	@Test
	public void play () throws Exception
	{
		SceneController activity = Robolectric.buildActivity( SceneController.class ).setup().get();
		ShadowLooper.idleMainLooper( 4, TimeUnit.SECONDS );
		View decor = activity.getWindow().getDecorView();
		// The decor view is drawn, not only GameView, so the PNG shows the whole window.
		Bitmap bitmap = Bitmap.createBitmap( decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888 );
		decor.draw( new Canvas( bitmap ) );
		// The target folder must already exist, because FileOutputStream creates no folders.
		try( FileOutputStream out = new FileOutputStream( "target/screen.png" ) ) {
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		System.out.println( "screen " + SceneController.screens.shown );
	}
}
