/*
 * Records whether the connected HDMI audio sink advertises E-AC3 (Dolby Digital Plus), based on
 * the system's HDMI audio plug broadcast. register attaches the receiver with the exported flag
 * and unRegister detaches it. isDdPlusSupported reads the flag that the receiver writes.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

public class HdmiAudioPlugListener {
    private final Context context;
    /**
     * False until a plug broadcast lists E-AC3. An unplug broadcast sets it back to false.
     */
    private boolean ddPlusSupported = false;

    public boolean isDdPlusSupported() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1017] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64138);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.ddPlusSupported;
    }

    /**
     * One receiver per listener, so register and unRegister always refer to the same object.
     */
    private BroadcastReceiver receiver = new HdmiAudioPlugBroadcastReceiver();

    public HdmiAudioPlugListener(Context context) {
        this.context = context;
    }

    private final class HdmiAudioPlugBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] switches = SwordSwitches.switches6;
            if (switches != null && ((switches[1015] >> 1) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 64122);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            SDKLog.debug("HdmiAudioPlugListener", "onReceive: " + intent);
            try {
                if (intent != null) {
                    // A missing plug-state extra defaults to 0 and is treated as an unplug.
                    if (intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) != 0) {
                        SDKLog.debug("HdmiAudioPlugListener", "onReceive: EXTRA_AUDIO_PLUG_STATE != 0");
                        // If the encodings extra is absent, the flag keeps its previous value.
                        // With encodings {PCM_16BIT, E_AC3} the loop reaches E_AC3 and sets the
                        // flag true; a PCM-only list leaves it unchanged.
                        int[] encodings = intent.getIntArrayExtra("android.media.extra.ENCODINGS");
                        if (encodings != null) {
                            for (int encoding : encodings) {
                                SDKLog.debug("HdmiAudioPlugListener", "onReceive: encoding = " + encoding);
                                if (encoding == AudioFormat.ENCODING_E_AC3) {
                                    SDKLog.debug("HdmiAudioPlugListener", "The connected HDMI device supports Dolby Digital Plus (DD+).");
                                    // 在此处处理已连接的HDMI设备支持DD+的情况
                                    ddPlusSupported = true;
                                }
                            }
                        }
                    } else {
                        SDKLog.debug("HdmiAudioPlugListener", "onReceive: EXTRA_AUDIO_PLUG_STATE = 0");
                        ddPlusSupported = false;
                    }


                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/HdmiAudioPlugListener$HdmiAudioPlugBroadcastReceiver", "onReceive");
                SDKLog.logThrowable("HdmiAudioPlugListener", e);
            }
        }
    }

    /**
     * Registration is skipped when either the context or the receiver is null.
     */
    public void register() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1016] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64134).isSupported) {
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            if (this.context != null && this.receiver != null) {
                BroadcastUtils.INSTANCE.registerSystemReceiver(this.context, this.receiver, intentFilter ,Context.RECEIVER_EXPORTED);
            }
        }
    }

    /**
     * Exceptions are caught because unregisterReceiver throws IllegalArgumentException if the
     * receiver is not registered, for example when unRegister is called twice.
     */
    public void unRegister() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1016] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64136).isSupported) {
            try {
                if (this.context != null && this.receiver != null) {
                    this.context.unregisterReceiver(this.receiver);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/HdmiAudioPlugListener", "unRegister");
                SDKLog.logThrowable("HdmiAudioPlugListener", e);
            }
        }
    }
}
