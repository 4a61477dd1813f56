package com.tencent.qqmusicpad;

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

    public interface ProgressListener {
        void progressChanged();
    }

    private final Object lock = new Object();
    private final ArrayList<ProgressListener> progressListeners = new ArrayList<ProgressListener>();
    private boolean isRegistered = false;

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
