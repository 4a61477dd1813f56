package com.tencent.qqmusicpad.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import broadcast.BroadcastActions;
import settings.PlaybackSettings;

/**
 * Keeps the place in the play queue saved (index, song and position) so the next start resumes
 * there: on every command the main service gets, and when the player's list or song changes.
 */
public class QueueListener {
    private final Context context;

    private final BroadcastReceiver queueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            savePlace();
        }
    };

    public QueueListener(Context context) {
        this.context = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PLAYLIST_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYSONG_CHANGED);
        context.registerReceiver(queueReceiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(queueReceiver);
    }

    /** A player command reached the main service; the place is saved as it stands now. */
    public void handleAction(String action) {
        savePlace();
    }

    private void savePlace() {
        MusicPlayerCore player = MusicPlayerCore.getInstance();
        String songKey = player.getCurrentSongKey();
        if (songKey == null) {
            return;
        }
        PlaybackSettings settings = PlaybackSettings.getInstance();
        settings.saveCurrentIndex(player.getCurrentIndex());
        settings.setLastSong(songKey);
        settings.setLastPosition(player.getCurrentPosition());
    }
}
