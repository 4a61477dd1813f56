package com.tencent.qqmusicpad;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;

/**
 * Passes the player's progress ticks on to the views that show it. It listens to the player from
 * the first view added on.
 */
public class Composer {

    private static final String TAG = "Composer";

    /** The application container's slot this relay is kept in. */
    public static final int SLOT = 50;

    public interface ProgressListener {
        void progressChanged();
    }

    private final Object lock = new Object();
    private final ArrayList<ProgressListener> progressListeners = new ArrayList<ProgressListener>();
    private boolean isRegistered = false;
    private volatile boolean connected = false;

    private final IProgressChangeListener playerListener = new IProgressChangeListener() {
        @Override
        public void progressChanged(long currentTime, long playStartTime, long advanceTotalTime, long duration) {
            synchronized (lock) {
                for (int i = 0; i < progressListeners.size(); i++) {
                    try {
                        progressListeners.get(i).progressChanged();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }
    };

    private void registerPlayerListener() {
        if (isRegistered) {
            return;
        }
        try {
            MusicPlayerHelper.getInstance().addProgressListener(playerListener);
            isRegistered = true;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /** Called when the main process starts: puts a relay in its container slot. */
    public static void programStart(Context context) {
        AppContainer.setInstance(new Composer(), SLOT);
    }

    /** Whether the player service is connected; the application sets it when the service binds. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** The application exits: the relay stops listening to the player and drops its views. */
    public void onExit() {
        connected = false;
        synchronized (lock) {
            progressListeners.clear();
        }
        if (isRegistered) {
            try {
                MusicPlayerHelper.getInstance().removeProgressListener(playerListener);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            isRegistered = false;
        }
    }

    public void addProgressListener(ProgressListener l) {
        registerPlayerListener();
        synchronized (lock) {
            if (l != null && !progressListeners.contains(l)) {
                progressListeners.add(l);
            }
        }
    }

    public void removeProgressListener(ProgressListener l) {
        synchronized (lock) {
            progressListeners.remove(l);
        }
    }
}
