package com.tencent.mediaplayer;

/**
 * What a player (BPlayer) tells its owner, from its own threads.
 */
public interface PlayerCallback {

	/** The decode thread has started, before the decoder is opened. */
	void playThreadStart();

	/** The decoder is open and the audio track made; play() starts the sound. */
	void playerPrepared();

	/** The first samples were decoded. */
	void playerStarted();

	void playerPaused();

	void playerSeeked();

	/** Playback stopped before the end of the file. */
	void playerStopped();

	/** Playback reached the end of the file. */
	void playerEnded();

	/** A failure; the codes are listed in PlayerException. */
	void playerException(int what, int extra);
}
