package com.tencent.qqmusicplayerprocess.audio.playermanager;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * Keeps the player process awake for the main player: start takes a partial wake lock so songs
 * go on with the screen off, stop and reset let it go. Registered in slot 0 of ManagerRegistry.
 */
public class MainPlayerManager extends ManagerRegistry {
    private Context context;
    private PowerManager.WakeLock wakeLock;

    public static MainPlayerManager getInstance() {
        MainPlayerManager instance = (MainPlayerManager) ManagerRegistry.getInstance(0);
        if (instance == null) {
            instance = new MainPlayerManager();
            ManagerRegistry.setInstance(instance, 0);
        }
        return instance;
    }

    @Override
    public void programStart(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        if (wakeLock == null && context != null) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "qqmusic:MainPlayer");
            wakeLock.setReferenceCounted(false);
        }
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    public synchronized void stop() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void reset() {
        stop();
    }
}
