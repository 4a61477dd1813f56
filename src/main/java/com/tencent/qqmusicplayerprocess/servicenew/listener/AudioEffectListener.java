package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;

/**
 * Notes whether a system audio effect panel (an equalizer app) has opened a control session on
 * a player: isActive is true from its open broadcast to its close.
 */
public class AudioEffectListener {
    private static volatile boolean active = false;
    private final Service service;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            active = AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction());
        }
    };

    public AudioEffectListener(Service service) {
        this.service = service;
    }

    public static boolean isActive() {
        return active;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        service.registerReceiver(receiver, filter);
    }

    public void unregister() {
        service.unregisterReceiver(receiver);
        active = false;
    }
}
