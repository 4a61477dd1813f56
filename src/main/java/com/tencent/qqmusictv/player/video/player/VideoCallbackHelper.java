/*
 * Process-wide singleton that holds the optional VideoCallback and forwards report and audio-focus
 * calls to it. With no callback set, reports are dropped and getAudioFocus builds a
 * DefaultAudioFocusImpl. Exceptions thrown by the callback's report methods are logged rather than
 * passed to the caller.
 */
package com.tencent.qqmusictv.player.video.player;

import android.content.Context;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusictv.player.video.player.listener.AudioFocusInt;
import com.tencent.qqmusictv.player.video.player.listener.impl.DefaultAudioFocusImpl;

import java.util.HashMap;
import java.util.Map;

public class VideoCallbackHelper {

    private String TAG = "VideoCallbackHelper";

    private VideoCallback callback;

    /**
     * Creates the instance lazily under the class lock the first time it is called.
     */
    public static VideoCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (VideoCallbackHelper.class) {
                if (instance == null) {
                    instance = new VideoCallbackHelper();
                }
            }
        }
        return instance;
    }

    private static VideoCallbackHelper instance;

    /**
     * 获取AudioFocus接口
     */
    public AudioFocusInt getAudioFocus(Context context) {
        AudioFocusInt audioFocus = null;
        if (callback != null) {
            audioFocus = callback.createAudioFocus(context);
        }

        // Also falls back when the callback returns null.
        if (audioFocus == null) {
            audioFocus = new DefaultAudioFocusImpl(context);
        }

        return audioFocus;
    }

    /**
     * 开发者接口，上报埋点
     */
    public void reportBeacon(String event, Map<String, String> params) {
        if (callback != null) {
            try {
                // The boolean result is ignored.
                callback.reportBeacon(event, params);
            } catch (Exception e) {
                MLog.e(TAG, "error when reportBeacon: " + e);
            }
        }
    }



    /**
     * 开发者接口，上报Tdw
     */
    public void reportTdw(HashMap<String, String> params) {
        try {
            if (callback != null) {
                callback.reportTdw(params);
            }
        } catch (final Exception e) {
            MLog.e(TAG, "[reportTdw] e: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 开发者设置接口
     */
    public void setCallback(VideoCallback callback) {
        // Passing null detaches the host, which brings back the fallback behaviour above.
        this.callback = callback;
    }
}
