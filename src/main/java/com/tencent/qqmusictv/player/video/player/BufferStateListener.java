/*
 * Player listener that counts buffering episodes and adds up their elapsed time into a shared
 * BufferObserver. On state 4 it logs the totals and clears them. Only onPlaybackStateChanged does
 * any work; the other callbacks are empty.
 */
package com.tencent.qqmusictv.player.video.player;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusictv.player.core.PlaybackException;
import com.tencent.qqmusictv.player.core.Player;

class BufferStateListener implements Player.EventListener {

    BufferObserver observer;

    BufferStateListener(BufferObserver observer) {
        this.observer = observer;
    }
    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case 2:
                // buffering started
                observer.bufferCount++;
                // elapsedRealtime is monotonic, so the measured intervals are not affected by
                // wall-clock changes.
                observer.lastBufferStart = SystemClock.elapsedRealtime();
                break;
            case 3:
                // A value of 0 means no buffering has started since the last reset. Example: a
                // start at 10,000 ms and state 3 at 10,750 ms adds 750 ms. lastBufferStart is not
                // cleared here.
                if (observer.lastBufferStart > 0) {
                    observer.bufferTime += SystemClock
                            .elapsedRealtime() - observer.lastBufferStart;
                } else {
                    MLog.d("VideoBufferObserver", "videoBufferObserver return, since last buffer <= 0");
                }
                break;
            case 4:
                MLog.d("VideoBufferObserver", "bufferCount: " + observer.bufferCount);
                MLog.d("VideoBufferObserver", "bufferTime: " + observer.bufferTime);
                // The totals are cleared after logging, so the next playback counts from zero.
                observer.bufferCount = 0;
                observer.bufferTime = 0;
                observer.lastBufferStart = 0;
                break;
            case 1:
                break;
            // Any state outside 1–4 throws, and the exception goes to whatever code dispatches the
            // event.
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }
}
