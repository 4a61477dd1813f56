/*
 * Tracks whether a wired headset is plugged in, using ACTION_HEADSET_PLUG broadcasts. On
 * ACTION_AUDIO_BECOMING_NOISY, and only under the old protocol with try-play enabled, it asks
 * PlayListManager to pause in real time. register attaches one receiver for both actions and
 * unRegister removes it. isHeadsetPlugged returns the last recorded plug state.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

public class HeadSetPlugListener {
    /**
     * False until the first plug broadcast reports state 1; it changes only on states 0 and 1.
     */
    private boolean headsetPlugged = false;

    private final Context context;

    public boolean isHeadsetPlugged() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1022] & 1) > 0)) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64177);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return headsetPlugged;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] switches = SwordSwitches.switches6;
            if (switches != null && ((switches[1017] >> 2) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 64139);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            SDKLog.error("HeadSetPlugListener", "onReceive: " + intent);
            // The noisy check runs first; the plug-state handling below also runs on the same
            // intent, but a noisy intent without a "state" extra skips it.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (QQMusicConfigNew.isUseOldProtocol()) {
                    if (QQMusicConfigNew.isTryPlayEnabled()) {
                        MLog.d("HeadSetPlugListener", "ACTION_AUDIO_BECOMING_NOISY pause real time ");
                        PlayListManager.getInstance().pauseRealTime();
                    }
                }
            }
            try {
                // hasExtra guards the switch, so the default of 2 only applies if the extra is
                // present but unreadable as an int. Example: state 1 sets true, state 0 sets
                // false, and any other value is logged while the flag stays unchanged.
                if (intent.hasExtra("state")) {
                    switch (intent.getIntExtra("state", 2)) {
                        case 0: {
                            SDKLog.debug("HeadSetPlugListener", "HeadSet plugin out......!");
                            headsetPlugged = false;
                            return;
                        }
                        case 1: {
                            headsetPlugged = true;
                            SDKLog.debug("HeadSetPlugListener", "HeadSet plugin in......!");
                            return;
                        }
                        default: {
                            SDKLog.error("HeadSetPlugListener", "other state...  " + intent.getIntExtra("state", -1));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/HeadSetPlugListener$1", "onReceive");
                SDKLog.error("HeadSetPlugListener", e.getMessage());
                SDKLog.error("HeadSetPlugListener", "onReceive: error!!!");
            }
        }

    };

    public HeadSetPlugListener(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    public void register() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1021] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64174).isSupported) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // 1000 is the top of the range IntentFilter allows; priority only affects delivery
            // order for ordered broadcasts.
            intentFilter.setPriority(1000);
            BroadcastUtils.INSTANCE.registerSystemReceiver(this.context, this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Exceptions are caught because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void unRegister() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1021] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64176).isSupported) {
            try {
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/HeadSetPlugListener", "unRegister");
                SDKLog.logThrowable("HeadSetPlugListener", e);
            }
        }
    }
}
