package com.tencent.qqmusicplayerprocess.audio.playermanager;

import android.media.MediaPlayer;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * The second player of the process, for a sound played beside the song (a preview); reset lets
 * it go. Registered in slot 1 of ManagerRegistry.
 */
public class SecondaryPlayerManager extends ManagerRegistry {
    private MediaPlayer player;

    public static SecondaryPlayerManager getInstance() {
        SecondaryPlayerManager instance = (SecondaryPlayerManager) ManagerRegistry.getInstance(1);
        if (instance == null) {
            instance = new SecondaryPlayerManager();
            ManagerRegistry.setInstance(instance, 1);
        }
        return instance;
    }

    public synchronized void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
