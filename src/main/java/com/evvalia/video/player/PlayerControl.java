/*
 * Playback operations the media controller drives; time values are milliseconds, as the
 * controller's time formatting and VideoPlayer's MediaPlayer calls both treat them.
 */
package com.evvalia.video.player;

public interface PlayerControl {
	
	public abstract void start();

	public abstract void pause();
	
	public abstract int getDuration();
	
	public abstract int getCurrentPosition();
	
	public abstract void seekTo(int current);
	
	public abstract boolean isPlaying();
	
	public abstract int getBufferPercentage();
	
	public abstract boolean isPlayerCreated();
	
	public abstract boolean isPlayerReady();
	
	public abstract boolean isPlayerAvailable();
}
