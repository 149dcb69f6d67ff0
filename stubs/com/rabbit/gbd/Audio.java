// Stand-in for the engine's audio: it keeps the state that the game sets and outputs nothing.
package com.rabbit.gbd;

public final class Audio
{
	public String soundList;
	public boolean soundsOn = true;
	public boolean musicOn = true;
	/** The music track playing, null when none. */
	public String track;
	/** The last sound effect played, -1 when none. */
	public int lastEffect = -1;

	/** Takes the sound list. */
	public void b ( String path )
	{
		this.soundList = path;
	}

	public void b ( boolean on )
	{
		this.soundsOn = on;
	}

	public void a ( boolean on )
	{
		this.musicOn = on;
	}

	/** Plays a music track while music is on. */
	public void a ( String path )
	{
		if( this.musicOn ) {
			this.track = path;
		}
	}

	/** Stops the music. */
	public void b ()
	{
		this.track = null;
	}

	/** Plays a sound effect while sounds are on. */
	public void a ( int id )
	{
		if( this.soundsOn ) {
			this.lastEffect = id;
		}
	}
}
