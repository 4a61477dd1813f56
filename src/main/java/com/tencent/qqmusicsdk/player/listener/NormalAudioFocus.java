/*
 * Requests and releases audio focus for music playback through the system AudioManager obtained in
 * the constructor. On Android O and later, requestAudioFocus builds an AudioFocusRequest with
 * media attributes and stores it, and abandonAudioFocus releases that stored request. On older
 * versions, or before any request was built, both fall back to the listener-based calls. Both
 * return true only when the system answers AUDIOFOCUS_REQUEST_GRANTED, so a missing AudioManager
 * always yields false.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.utils.block.AudioFocusRequests;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

public class NormalAudioFocus implements AudioFocusInt {
    private static final String TAG = "NormalAudioFocus";
    /**
     * Stays null when the constructor got a null context or the lookup threw; every focus call
     * then returns false.
     */
    private AudioManager audioManager = null;
    /**
     * Set by buildFocusRequest; abandonAudioFocus needs it to release a request made on O and
     * later.
     */
    private AudioFocusRequest audioFocusRequest = null;

    public NormalAudioFocus(Context context) {
        try {
            if (context != null) {
                // "audio" is the value of Context.AUDIO_SERVICE.
                this.audioManager = (AudioManager) context.getSystemService("audio");
            } else {
                MLog.e(TAG, "context is null");
            }
        } catch (Throwable th) {
            MethodCallLogger.logException(th, "com/tencent/qqmusicsdk/player/listener/NormalAudioFocus", "<init>");
            MLog.e(TAG, th);
        }
    }

    @Override // com.tencent.qqmusicsdk.player.listener.AudioFocusInt
    public boolean abandonAudioFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        byte[] switches6 = SwordSwitches.switches6;
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // result replaces the body below; the other methods guard themselves the same way.
        if (switches6 != null && (switches6[1107] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(onAudioFocusChangeListener, this, 64858);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int i;
        AudioManager audioManager = this.audioManager;
        // A null stored request, as when abandoning before any request on O and later, takes the
        // legacy listener path instead.
        if (audioManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || this.audioFocusRequest == null) {
            AudioManager audioManager2 = this.audioManager;
            i = audioManager2 != null ? audioManager2.abandonAudioFocus(onAudioFocusChangeListener) : 0;
        } else {
            i = audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
        }
        // 1 is AUDIOFOCUS_REQUEST_GRANTED; a failed answer and the 0 default for a missing
        // AudioManager both give false.
        if (1 != i) {
            return false;
        }
        return true;
    }

    @Override // com.tencent.qqmusicsdk.player.listener.AudioFocusInt
    public boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1106] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(onAudioFocusChangeListener, this, 64852);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int i;
        AudioManager audioManager = this.audioManager;
        if (audioManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AudioManager audioManager2 = this.audioManager;
            // Stream 3 is STREAM_MUSIC and focus type 1 is AUDIOFOCUS_GAIN.
            i = audioManager2 != null ? audioManager2.requestAudioFocus(onAudioFocusChangeListener, 3, 1) : 0;
        } else {
            // A fresh request is built on every call and replaces the stored one, so a later
            // abandon releases the latest request.
            buildFocusRequest(onAudioFocusChangeListener);
            i = audioManager.requestAudioFocus(this.audioFocusRequest);
        }
        MLog.d(TAG, "requestAudioFocus: " + i);
        if (1 != i) {
            return false;
        }
        return true;
    }

    @Override // com.tencent.qqmusicsdk.player.listener.AudioFocusInt
    public void init(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1107] >> 3 & 1) > 0) {
            SwordProxy.proxyOneArg(context, this, 64860);
        }
    }

    public void buildFocusRequest(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1106] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(onAudioFocusChangeListener, this, 64850).isSupported) {
            return;
        }
        // Below O no request is built and the stored one is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Usage 1 is USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC.
            AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(2).build();
            // Whether the system may grant focus later comes from the service's special-need
            // implementation; a delayed answer is not 1, so requestAudioFocus returns false for
            // it.
            boolean acceptsDelayedFocusGain = QQPlayerServiceNew.getSpecialNeedImpl().acceptsDelayedFocusGain();
            MLog.d(TAG, "acceptsDelayedFocusGain: " + acceptsDelayedFocusGain);
            this.audioFocusRequest = AudioFocusRequests.createBuilder(1).setAudioAttributes(build).setAcceptsDelayedFocusGain(acceptsDelayedFocusGain).setOnAudioFocusChangeListener(onAudioFocusChangeListener).build();
        }
    }
}
