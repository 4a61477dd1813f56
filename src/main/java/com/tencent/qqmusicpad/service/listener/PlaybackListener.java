package com.tencent.qqmusicpad.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import broadcast.BroadcastActions;
import lq.MvHelper;
import playstate.PlaybackState;

/**
 * Keeps song playback and MV playback apart for the main service: songs that play when an MV
 * starts are paused, and resumed when that MV ends, unless the user started songs again in
 * between (seen through the play state broadcast).
 */
public class PlaybackListener {
    private final Context context;
    private boolean resumeAfterMv = false;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (PlaybackListener.this) {
                if (MvHelper.getPlayingMv() != null && PlaybackState.isPlaying()) {
                    resumeAfterMv = false;
                }
            }
        }
    };

    public PlaybackListener(Context context) {
        this.context = context;
    }

    public void register() {
        context.registerReceiver(stateReceiver, new IntentFilter(BroadcastActions.ACTION_PLAYSTATE_CHANGED));
    }

    public void unregister() {
        context.unregisterReceiver(stateReceiver);
    }

    /** newMv starts playing. */
    public synchronized void handleNewMv(MvInfo newMv) {
        if (PlaybackState.isPlaying()) {
            MusicPlayerCore.getInstance().pause();
            resumeAfterMv = true;
        }
        MvHelper.setPlayingMv(newMv);
    }

    /** oldMv has ended; a later MV that already started is kept. */
    public synchronized void handleOldMv(MvInfo oldMv) {
        MvInfo playing = MvHelper.getPlayingMv();
        if (playing != null && oldMv != null && !TextUtils.equals(playing.getVid(), oldMv.getVid())) {
            return;
        }
        MvHelper.setPlayingMv(null);
        if (resumeAfterMv) {
            resumeAfterMv = false;
            MusicPlayerCore.getInstance().resume(0);
        }
    }
}
