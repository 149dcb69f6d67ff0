// Stand-in for the engine's sprite renderer: it loads the atlas and its frame table from the
// assets, queues the frames that the game draws and paints them, by depth, into the 480 x 800
// frame that the host shows.
package com.rabbit.gbd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Sprites
{
	/** Frame id to its rectangle in the atlas. */
	public final Map<Integer, Rect> frames = new HashMap<>();
	/** What the last frame drew, each entry { frame, x, y, depth, alpha, scale x, scale y, degrees, mirror }. */
	public List<float[]> drawn = new ArrayList<>();
	/** The last frame. */
	public Bitmap screen;
	private final List<float[]> queue = new ArrayList<>();
	private Bitmap atlas;

	/** Loads the atlas image. */
	public void a ( int slot, String path )
	{
		try( InputStream in = b_2.a.getAssets().open( path ) ) {
			this.atlas = BitmapFactory.decodeStream( in );
		} catch( IOException e ) {
			throw new IllegalStateException( path, e );
		}
	}

	/** Loads the frame table: one line a frame, "id x y width height". */
	public void b ( String path )
	{
		try( BufferedReader in = new BufferedReader( new InputStreamReader( b_2.a.getAssets().open( path ) ) ) ) {
			for( String line; ( line = in.readLine() ) != null; ) {
				String[] v = line.trim().split( "\\s+" );
				if( v.length == 5 ) {
					int x = Integer.parseInt( v[1] ), y = Integer.parseInt( v[2] );
					this.frames.put( Integer.parseInt( v[0] ), new Rect( x, y, x + Integer.parseInt( v[3] ), y + Integer.parseInt( v[4] ) ) );
				}
			}
		} catch( IOException e ) {
			throw new IllegalStateException( path, e );
		}
	}

	public void a ( int frame, float x, float y, int depth )
	{
		this.a( frame, x, y, depth, 1f, 1f, 1f, 0f, false );
	}

	public void a ( int frame, float x, float y, int depth, float alpha, float scaleX, float scaleY, float degrees )
	{
		this.a( frame, x, y, depth, alpha, scaleX, scaleY, degrees, false );
	}

	/** Queues a frame centred at x, y; higher depths are drawn on top. */
	public void a ( int frame, float x, float y, int depth, float alpha, float scaleX, float scaleY, float degrees, boolean mirror )
	{
		this.queue.add( new float[] { frame, x, y, depth, alpha, scaleX, scaleY, degrees, mirror ? 1 : 0 } );
	}

	public void a ( int value ) { }

	public void b ( float value ) { }

	public void c ( int first, int second ) { }

	public void h () { }

	/** Paints the queued frames into the screen and starts the next frame. */
	public void render ()
	{
		this.queue.sort( ( p, q ) -> Float.compare( p[3], q[3] ) );
		if( this.screen == null ) {
			this.screen = Bitmap.createBitmap( 480, 800, Bitmap.Config.ARGB_8888 );
		}
		Canvas canvas = new Canvas( this.screen );
		canvas.drawColor( Color.BLACK );
		Paint paint = new Paint( Paint.FILTER_BITMAP_FLAG );
		for( float[] d : this.queue ) {
			Rect src = this.frames.get( (int) d[0] );
			if( src == null || this.atlas == null ) {
				continue;
			}
			paint.setAlpha( (int) ( 255 * d[4] ) );
			canvas.save();
			canvas.translate( d[1], d[2] );
			canvas.rotate( d[7] );
			canvas.scale( d[8] != 0 ? -d[5] : d[5], d[6] );
			canvas.drawBitmap( this.atlas, src, new RectF( -src.width() / 2f, -src.height() / 2f, src.width() / 2f, src.height() / 2f ), paint );
			canvas.restore();
		}
		this.drawn = new ArrayList<>( this.queue );
		this.queue.clear();
	}
}
