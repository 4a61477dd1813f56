package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

/**
 * Holds the audio focus for the player service while registered: when another app takes it for
 * good or for a while (a call, a navigation prompt) the song pauses, and one paused that way
 * goes on when the focus comes back.
 */
public class StateListener implements AudioManager.OnAudioFocusChangeListener {
    /** The source the pause and resume report: the audio focus. */
    private static final int FROM_FOCUS = 7;
    private final AudioManager audioManager;
    private boolean pausedByFocus = false;

    public StateListener(Service service) {
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void unregister() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            if (PlayerServiceConnector.playerService == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (PlayerStateUtil.isPlaying()) {
                    pausedByFocus = true;
                    // addToList is the service's pause, moveAsNext its resume.
                    PlayerServiceConnector.playerService.addToList(FROM_FOCUS);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByFocus) {
                pausedByFocus = false;
                PlayerServiceConnector.playerService.moveAsNext(FROM_FOCUS);
            }
        } catch (Exception e) {
            MLog.e("StateListener", e);
        }
    }
}
