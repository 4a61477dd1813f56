package com.tencent.mediaplayer;

import android.media.AudioTrack;

import com.tencent.qqmusiccommon.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches an AudioTrack while it plays: once a second it logs when the play position has not moved
 * although the track is playing, which is heard as a stutter.
 */
public class AudioTrackMonitor {

	private static final String TAG = "AudioTrackMonitor";
	private static final long PERIOD_MS = 1000;

	private final AudioTrack mAudioTrack;
	private Timer mTimer;
	private int mLastPosition = -1;

	public AudioTrackMonitor(AudioTrack audioTrack) {
		mAudioTrack = audioTrack;
	}

	public synchronized void start() {
		if (mTimer != null || mAudioTrack == null) {
			return;
		}
		mTimer = new Timer(TAG);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				check();
			}
		}, PERIOD_MS, PERIOD_MS);
	}

	public synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private void check() {
		try {
			if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				mLastPosition = -1;
				return;
			}
			int position = mAudioTrack.getPlaybackHeadPosition();
			if (position == mLastPosition) {
				MLog.w(TAG, "audio track playing but not moving, position = " + position);
			}
			mLastPosition = position;
		} catch (Exception e) {
			// the track was released meanwhile
			stop();
		}
	}
}
