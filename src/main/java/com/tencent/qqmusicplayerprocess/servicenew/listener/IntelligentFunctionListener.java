package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

/**
 * The player's smart behaviour on headphones: a song paused when they were pulled out goes on
 * when they are plugged in again.
 */
public class IntelligentFunctionListener {
    /** The source the resume reports: the headset. */
    private static final int FROM_HEADSET = 5;
    private final Service service;
    private boolean pausedByUnplug = false;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            try {
                if (!plugged) {
                    pausedByUnplug = PlayerStateUtil.isPlaying();
                } else if (pausedByUnplug && PlayerServiceConnector.playerService != null) {
                    pausedByUnplug = false;
                    // moveAsNext is the service's resume.
                    PlayerServiceConnector.playerService.moveAsNext(FROM_HEADSET);
                }
            } catch (Exception e) {
                MLog.e("IntelligentFunctionListener", e);
            }
        }
    };

    public IntelligentFunctionListener(Service service) {
        this.service = service;
    }

    public void register() {
        service.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregister() {
        service.unregisterReceiver(receiver);
    }
}
