/*
 * Wraps one player notification as an event type plus the Context and Intent that came with it,
 * and offers one predicate per event kind. The constructor stores all three values and nothing
 * else assigns them, so each getter returns the references passed in. Each predicate compares
 * eventType against a literal equal to one of the EVENT_ constants. Renumbering a constant without
 * editing the matching method makes the two disagree.
 */
package com.tencent.qqmusicsdk.protocol;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// Each method first checks its SwordSwitches bit; when set, a hot-patched implementation may supply the result.
public class PlayEvent {
    public static final int EVENT_PLAY_LIST_CHANGE = 201;
    public static final int EVENT_PLAY_MODE_CHANGE = 203;
    public static final int EVENT_PLAY_SONG_CHANGE = 202;
    public static final int EVENT_PLAY_START_CHANGE = 204;
    public static final int EVENT_PLAY_STATE_CHANGE = 200;
    /**
     * This constant and EVENT_SEEK_CHANGE are both 205, so the two kinds of event carry the same
     * eventType and cannot be separated by it.
     */
    public static final int EVENT_RADIO_NEXT_CHANGE = 205;
    public static final int EVENT_SEEK_CHANGE = 205;
    /**
     * Public and final, so it is fixed at construction and callers read it directly without a
     * getter.
     */
    public final int eventType;
    private Context mContext;
    private Intent mIntent;

    public PlayEvent(int eventType, Context context, Intent intent) {
        this.eventType = eventType;
        this.mContext = context;
        this.mIntent = intent;
    }

    /**
     * This method and the six after it test bits 1 to 7 of switches7[293]. isRadioNextChanged and
     * toString use bits 0 and 1 of switches7[294]. A null array, a cleared bit or an unsupported
     * proxy result returns the stored field.
     */
    public Context getContext() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69547);
            if (proxyOneArg.isSupported) {
                return (Context) proxyOneArg.result;
            }
        }
        return this.mContext;
    }

    public Intent getIntent() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69546);
            if (proxyOneArg.isSupported) {
                return (Intent) proxyOneArg.result;
            }
        }
        return this.mIntent;
    }

    public boolean isPlayListChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69549);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True only for 201. Any other code gives false, including one that matches no constant.
        return this.eventType == 201;
    }

    public boolean isPlayModeChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69551);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.eventType == 203;
    }

    public boolean isPlaySongChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69548);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.eventType == 202;
    }

    public boolean isPlayStartChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69552);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.eventType == 204;
    }

    public boolean isPlayStateChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[293] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69550);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.eventType == 200;
    }

    public boolean isRadioNextChanged() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[294] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69553);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Matches 205, which is also EVENT_SEEK_CHANGE, so seek events pass this check as well.
        return this.eventType == 205;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[294] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 69554);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // String concatenation prints a null field as "null" and otherwise calls that object's own
        // toString. The output length therefore depends on the Context and Intent passed in.
        return "PlayEvent{eventType=" + this.eventType + ", mContext=" + this.mContext + ", mIntent=" + this.mIntent + '}';
    }
}
