/*
 * Hooks supplied by the host that the player library uses for event reporting and for getting an
 * audio-focus implementation. VideoCallbackHelper calls them and falls back when none is set.
 */
package com.tencent.qqmusictv.player.video.player;

import android.content.Context;

import com.tencent.qqmusictv.player.video.player.listener.AudioFocusInt;

import java.util.HashMap;
import java.util.Map;

public interface VideoCallback {

    /**
     * beacon 上报
     */
    boolean reportBeacon(String event, Map<String, String> params);
    void reportTdw(HashMap<String, String> info);

    /**
     * 获取AudioFocus接口
     */
    AudioFocusInt createAudioFocus(Context context);
}
