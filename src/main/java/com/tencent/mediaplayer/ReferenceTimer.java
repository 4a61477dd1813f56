package com.tencent.mediaplayer;

import android.os.SystemClock;

/**
 * The play position clock of CircleBufferPlayer: counts the time since it was (re)started from a
 * position, in ms.
 */
public class ReferenceTimer {

	private long mBaseTime = SystemClock.uptimeMillis();

	/** Starts counting from 0. */
	public synchronized void restart() {
		mBaseTime = SystemClock.uptimeMillis();
	}

	/** Makes the clock read timeInMs now and go on from there. */
	public synchronized void refreshTimeInMs(long timeInMs) {
		mBaseTime = SystemClock.uptimeMillis() - timeInMs;
	}

	public synchronized long getTimeInMs() {
		return SystemClock.uptimeMillis() - mBaseTime;
	}
}
