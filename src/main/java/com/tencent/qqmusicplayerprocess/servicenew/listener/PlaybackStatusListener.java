package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.media.session.MediaSession;

/**
 * The player service's media session while registered: with it active, the system sends the
 * media keys and shows the player as the one playing.
 */
public class PlaybackStatusListener {
    private final Service service;
    private MediaSession session;

    public PlaybackStatusListener(Service service) {
        this.service = service;
    }

    public synchronized void register() {
        if (session == null) {
            session = new MediaSession(service, "QQPlayerServiceNew");
        }
        session.setActive(true);
    }

    public synchronized void unregister() {
        if (session != null) {
            session.release();
            session = null;
        }
    }

    public synchronized boolean isActive() {
        return session != null && session.isActive();
    }
}
