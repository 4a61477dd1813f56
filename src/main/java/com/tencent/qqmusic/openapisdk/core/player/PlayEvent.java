/*
 * Carries one playback event: an integer type taken from the constants below, plus the Context and
 * Intent given at construction, and reports whether that type matches particular constants. Every
 * method except the constructor first tests its own bit of SwordSwitches.switches4. When that bit
 * is set and SwordProxy reports the call as supported, the method returns the proxy's result and
 * skips its own logic. Otherwise the getters return the stored values, and each predicate is a
 * plain equality test on eventType.
 */
package com.tencent.qqmusic.openapisdk.core.player;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 与播放相关的事件
 */
@Keep
@Deprecated
public class PlayEvent {

    // 播放状态变更
    public static final int EVENT_PLAY_STATE_CHANGE = 200;
    // 播放队列变更
    public static final int EVENT_PLAY_LIST_CHANGE = 201;
    // 播放歌曲变更
    public static final int EVENT_PLAY_SONG_CHANGE = 202;
    // 播放模式变更
    public static final int EVENT_PLAY_MODE_CHANGE = 203;
    // 开始播放变更
    public static final int EVENT_PLAY_START_CHANGE = 204;
    // 加载下一首电台
    public static final int EVENT_RADIO_NEXT_CHANGE = 205;
    // 进度条改变
    public static final int EVENT_SEEK_CHANGE = 206;

    //error
    public static final int EVENT_ERROR = 209;

    //加载更多歌曲
    public static final int EVENT_LOADING_MORE_PLAY_LIST = 210;

    // 播放MV列表更改
    public static final int EVENT_PLAY_MV_LIST_CHANGE = 212;
    //播放Mv改变
    public static final int EVENT_PLAY_MV_CHANGE = 213;
    //播放Mv出错
    public static final int EVENT_MV_ERROR = 214;
    //MV定义变化
    public static final int EVENT_MV_DEFINITION_CHANGE = 215;
    //MV大小变化
    public static final int EVENT_MV_SIZE_CHANGE = 216;
    //直播状态
    public static final int EVENT_LIVE_STATUSE = 217;
    //播放速度改变
    public static final int EVENT_PLAY_SPEED_CHANGE = 218;

    //音频焦点变化
    public static final int EVENT_AUDIO_FOCUS_CHANGED = 600;

    // 开始播放
    public static final int EVENT_PLAY_START = 501;

    // 播放服务状态变化
    public static final int EVENT_SERVICE_STATE_CHANGED = 500;

    /**
     * Any int is accepted, but the predicates below only recognise 200 through 205, so for types
     * such as 206, 209 or 600 every predicate returns false.
     */
    public final int eventType;
    private Context mContext;
    private Intent mIntent;

    /**
     * Stores the arguments as given with no null checks, so getContext and getIntent can return
     * null.
     */
    public PlayEvent(int eventType, Context context, Intent intent) {
        this.eventType = eventType;
        this.mContext = context;
        this.mIntent = intent;
    }

    /**
     * The test (switches4[995] >> 3 & 1) isolates bit 3 of that byte. A value of 8 gives 1 and
     * sends the call to the proxy, while 7 gives 0 and falls through to the field. A null array
     * always takes the normal path.
     */
    public Context getContext() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[995] >> 3 & 1) > 0) {
            // The proxy receives no argument, this instance and a numeric id, and its result is
            // cast to Context, so it must return a Context or null.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41564);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }

        return this.mContext;
    }

    public Intent getIntent() {
        byte[] switches4 = SwordSwitches.switches4;
        // Same scheme as getContext, but with bit 2 of the same byte and its own id; a proxy
        // result that is not an Intent would fail the cast.
        if (switches4 != null && (switches4[995] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41563);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }

        return this.mIntent;
    }

    public boolean isPlayListChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[995] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41566);
            if (result.isSupported) {
                // The result is unboxed, so a supported proxy call must supply a non-null Boolean
                // or this line throws NullPointerException.
                return (Boolean) result.result;
            }
        }

        // True only for EVENT_PLAY_LIST_CHANGE: new PlayEvent(201, ctx, intent) yields true, while
        // 202, the song change, yields false.
        return this.eventType == EVENT_PLAY_LIST_CHANGE;
    }

    public boolean isPlayModeChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 of byte 995; the byte is sign-extended before shifting, so a negative byte such as
        // -128 still yields 1 here.
        if (switches4 != null && (switches4[995] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41568);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.eventType == EVENT_PLAY_MODE_CHANGE;
    }

    public boolean isPlaySongChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[995] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41565);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.eventType == EVENT_PLAY_SONG_CHANGE;
    }

    public boolean isPlayStartChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        // No shift here, so this reads bit 0 of the next byte, 996. The predicates use bits 4 to 7
        // of byte 995 and bits 0 and 1 of byte 996.
        if (switches4 != null && (switches4[996] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41569);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.eventType == EVENT_PLAY_START_CHANGE;
    }

    public boolean isPlayStateChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[995] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41567);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.eventType == EVENT_PLAY_STATE_CHANGE;
    }

    public boolean isRadioNextChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[996] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41570);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.eventType == EVENT_RADIO_NEXT_CHANGE;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[996] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41571);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // A null context or intent is printed as "null" by string concatenation, rather than
        // throwing.
        return "PlayEvent{eventType=" + this.eventType + ", mContext=" + this.mContext + ", mIntent=" + this.mIntent + '}';
    }

}
