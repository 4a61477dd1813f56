package com.tencent.qqmusicpad.service.listener;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import java.util.ArrayList;
import java.util.List;

import broadcast.BroadcastActions;
import playstate.PlaybackState;

/**
 * Runs the player commands the main service receives (toggle pause, play, pause, next,
 * previous). A command that comes while the player service is not bound waits; dispatchPending()
 * runs the waiting ones once it is, release() drops them.
 */
public class CommandDispatcher {
    private static final String TAG = "CommandDispatcher";
    private static final List<String> sPending = new ArrayList<>();

    private final Context context;

    public CommandDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(String action) {
        if (action == null) {
            return;
        }
        if (!PlayerServiceManager.isServiceConnected()) {
            synchronized (sPending) {
                sPending.add(action);
            }
            return;
        }
        run(action);
    }

    private static void run(String action) {
        MusicPlayerCore player = MusicPlayerCore.getInstance();
        if (BroadcastActions.ACTION_TOGGLE_PAUSE.equals(action)) {
            if (PlaybackState.isPlaying()) {
                player.pause();
            } else {
                player.resume(0);
            }
        } else if (BroadcastActions.ACTION_PLAY.equals(action)) {
            player.resume(0);
        } else if (BroadcastActions.ACTION_PAUSE.equals(action)) {
            player.pause();
        } else if (BroadcastActions.ACTION_NEXT.equals(action)) {
            player.next();
        } else if (BroadcastActions.ACTION_PREVIOUS.equals(action)) {
            player.previous();
        } else {
            MLog.i(TAG, "no command for " + action);
        }
    }

    /** Runs the commands that waited for the player service, if it is bound now. */
    public static void dispatchPending() {
        if (!PlayerServiceManager.isServiceConnected()) {
            return;
        }
        List<String> actions;
        synchronized (sPending) {
            actions = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (String action : actions) {
            run(action);
        }
    }

    public static void release() {
        synchronized (sPending) {
            sPending.clear();
        }
    }

    /** A request from a remote controller (another device or a widget) reached the main service. */
    public void handleRemoteRequest() {
        MLog.i(TAG, "remote request");
    }

    public void handleRemoteNotice() {
        MLog.i(TAG, "remote notice");
    }
}
