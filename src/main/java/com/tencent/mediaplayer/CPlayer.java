/*
 * Declares a smaller player contract with playback control, seeking, and position and state
 * queries; unlike BPlayer, it also lets callers set the duration.
 */
package com.tencent.mediaplayer;

public interface CPlayer {
	public abstract void setVolume(float left, float right);

	public abstract void start(String path);

	public abstract void pause();
	
	public abstract void play();
	
	public abstract void stop();
	
	public abstract void release();

	public abstract void seek(int position);

	public abstract long getCurPosition();

	public abstract long getDuration();

	public abstract void setDuration(long time);
	
	public abstract int getPlayerState();
}
