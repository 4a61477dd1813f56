/*
 * Pauses playback when a phone call rings or is answered, and resumes it once the line goes idle,
 * but only if music was playing when the call began. The constructor subscribes phoneStateListener
 * through TelephonyManager and disableListen unsubscribes it; the static listening flag mirrors
 * whether the subscription succeeded. Callbacks run under a per-instance lock and change playback
 * only while the player service is open.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class CallStateListener {
    /**
     * Static, so it is shared across instances. It is set true on ringing or off-hook and false on
     * idle.
     */
    private static boolean inCall = false;

    private final Object lock = new Object();
    private final Context context;
    /**
     * Latched on the first ringing or off-hook event and cleared only when idle triggers a resume.
     * For example, ringing while playing sets it true; off-hook then sees nothing playing but
     * keeps it true; idle resumes playback.
     */
    private boolean resumeAfterCall = 
            false;
    @VisibleForTesting
    public static boolean listening = false;

    public CallStateListener(Context context) {
        this.context = context;

        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE. Any exception is logged, so
            // construction never fails, and listening then stays false.
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            if (tm != null) {
                tm.listen(this.phoneStateListener, 96);
                listening = true;
            }
            SDKLog.debug("CallStateListener", "CallStateTest CallStateListener() finish");
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/CallStateListener", "<init>");
            SDKLog.error("CallStateListener", e.getMessage());
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            byte[] switches = SwordSwitches.switches6;
            // The body runs unless the switch bit is set and SwordProxy reports the call as
            // supported.
            if (switches == null || ((switches[1008] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{state, incomingNumber}, this, 64069).isSupported) {
                SDKLog.info("CallStateListener", "CallStateTest onCallStateChanged() state:" + state + " incomingNumber:" + incomingNumber);
                synchronized (CallStateListener.this.lock) {
                    // When the service is not open, the event is dropped entirely, and neither
                    // inCall nor resumeAfterCall changes.
                    if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                        switch (state) {
                            //电话状态空闲
                            case 0:
                                SDKLog.debug("CallStateListener", " mResumeAfterCall 2: " + CallStateListener.this.resumeAfterCall);
                                CallStateListener.inCall = false;
                                if (CallStateListener.this.resumeAfterCall) {
                                    CallStateListener.this.resumeAfterCall = false;
                                    QQMusicServiceHelper.resume(false, 0);
                                } else {
                                    SDKLog.error("CallStateListener", "CALL_STATE_IDLE but not mResumeAfterCall");
                                }
                                break;
                            case 1:// 来电
                            case 2:// 通话中
                                boolean isplaying = PlayStateHelper.isPlayingForUI();
                                SDKLog.debug("CallStateListener", " mResumeAfterCall:" + CallStateListener.this.resumeAfterCall + " isplaying :" + isplaying);
                                CallStateListener.inCall = true;
                                // Once true, the flag is not lowered by a later event that finds
                                // playback already paused, so an answered call after ringing still
                                // resumes at the end.
                                if (!CallStateListener.this.resumeAfterCall) {
                                    CallStateListener.this.resumeAfterCall = isplaying;
                                }
                                // Pauses only if playing and the MIUI recorder setting is not 1.
                                // The resume flag is still recorded even when the pause is
                                // skipped.
                                if (isplaying && !isMiuiRecorderOptimized(context)) {
                                    QQMusicServiceHelper.pause(false, 0);
                                }
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * 读取系统设置 optimize_for_MiuiAudioplaybackRecorder 是否为 1
     */
    private boolean isMiuiRecorderOptimized(@NonNull Context context) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1014] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, this, 64118);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The setting's absence defaults to 0, which reads as not optimized.
        return Settings.Global.getInt(context.getContentResolver(), "optimize_for_MiuiAudioplaybackRecorder", 0) == 1;
    }

    /**
     * Passing LISTEN_NONE removes all callbacks for this listener. Failures are logged, and
     * listening is cleared only when the call went through.
     */
    public void disableListen() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1014] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64115).isSupported) {
            try {
                TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    listening = false;
                }
                SDKLog.info("CallStateListener", "disableCallStateListen");
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/CallStateListener", "disableCallStateListen");
                SDKLog.error("CallStateListener", e.getMessage());
            }
        }
    }
}
