/*
 * Copies GameData's progress, settings and per-level arrays to and from the "save"
 * SharedPreferences file. SceneController creates the single instance and calls load in onCreate,
 * before anything reads GameData; save is public so that scenes can write after a change. Arrays
 * are flattened to one int key per slot: the array's key name followed by the index.
 */
package com.belvaren.Destroyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvaren.Destroyer.core.GameData;

/**
 * Keeps progress and settings in the Activity's SharedPreferences.
 */
public final class SaveManager
{
	/**
	 * Set in SceneController.onCreate and null until then, so save must not be called before the
	 * Activity is created.
	 */
	public static SaveManager instance;

	private final SharedPreferences preferences;

	SaveManager ( Context context )
	{
		this.preferences = context.getSharedPreferences( "save", Context.MODE_PRIVATE );
	}

	public void save ()
	{
		SharedPreferences.Editor editor = this.preferences.edit()
				.putInt( "levelProgress", GameData.levelProgress )
				.putInt( "milestoneReached", GameData.milestoneReached )
				.putInt( "soundOn", GameData.soundOn )
				.putInt( "musicOn", GameData.musicOn );
		put( editor, "levelStars", GameData.levelStars );
		put( editor, "levelScores", GameData.levelScores );
		put( editor, "resultSeen", GameData.resultSeen );
		// apply returns at once and writes to disk later, but reads through the same preferences
		// see the new values immediately.
		editor.apply();
	}

	void load ()
	{
		GameData.levelProgress = this.preferences.getInt( "levelProgress", 0 );
		GameData.milestoneReached = this.preferences.getInt( "milestoneReached", 0 );
		// Sound and music default to on (1) when never saved; every other value defaults to 0.
		GameData.soundOn = this.preferences.getInt( "soundOn", 1 );
		GameData.musicOn = this.preferences.getInt( "musicOn", 1 );
		this.get( "levelStars", GameData.levelStars );
		this.get( "levelScores", GameData.levelScores );
		this.get( "resultSeen", GameData.resultSeen );
	}

	private static void put ( SharedPreferences.Editor editor, String key, int[] values )
	{
		for( int i = 0; i < values.length; i++ ) {
			// For example, levelStars slot 25 is stored under the key "levelStars25".
			editor.putInt( key + i, values[i] );
		}
	}

	/**
	 * Fills the given array in place, so GameData's arrays keep their identity and length; a slot
	 * that was never saved reads as 0.
	 */
	private void get ( String key, int[] values )
	{
		for( int i = 0; i < values.length; i++ ) {
			values[i] = this.preferences.getInt( key + i, 0 );
		}
	}
}
