/*
 * Keeps one server-sent allocation config in a static field and answers device and channel
 * questions from it. parseConfig turns a JSON string into an AllocateConfig and replaces the
 * stored one. The query methods read whatever is stored and fall back to false or 800 while
 * nothing has been parsed, so parseConfig must run first for server values to take effect. Every
 * method except isExtraMediaProcessDevice first tests one bit of SwordSwitches.switches4; when
 * that bit is set and SwordProxy reports the call supported, the proxy's result is returned, or
 * the local parse is skipped.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.text.TextUtils;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.ChannelConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.network.unifiedcgi.response.allocateresponse.AllocateConfig;
import com.tencent.qqmusiccommon.util.GsonHelper;

import java.util.List;

public class UnitedConfig {
    private static final String TAG = "UnitedConfig";

    private static final Context context = MusicApplication.getContext();

    /**
     * Stays null until a parseConfig call succeeds; an empty input or a parse exception leaves the
     * previous value in place, and nothing here resets it.
     */
    private static AllocateConfig allocateConfig = null;


    public static boolean isConfigLoaded() {
        byte[] switches = SwordSwitches.switches4;
        // Bit 7 of the signed byte is read correctly despite sign extension: 0x80 is -128,
        // shifting right by 7 gives -1, and & 1 leaves 1.
        if (switches != null && ((switches[97] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34384);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // True once any parse has stored a config, even if a later parse failed.
        return allocateConfig != null;
    }

    public static int getRaceSpeed() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[98] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34385);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        MLog.d(TAG, "getRaceSpeed");

        if (allocateConfig != null) {
            return allocateConfig.getRaceSpeed();
        } else {
            // Default used before any config is parsed.
            return 800;
        }
    }

    /**
     * Each entry joins a vendor and a model with a '|' separator.
     */
    private static final String[] deviceModels = {
            "flyaudio|Galaxy Series 6S",
            "FlyAudio|Galaxy Series 7",
            "FlyAudio|Galaxy Series 8",
            "FlyAudio|Galaxy Series 9",
            "ATC|AC822X",
            "ATC|Galaxy Series 6S",
            "FlyAudio|Galaxy Series",
    };

    public static boolean isNoUpdateChannel() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[98] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34387);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (allocateConfig != null) {
            AllocateConfig.CarChannelConfig mChannelConfig = allocateConfig.mChannelConfig;
            if (mChannelConfig != null) {
                List<String> list = mChannelConfig.noUpdateList;
                if (list != null) {
                    // List.contains uses equals, so the channel id must match an entry exactly,
                    // including case.
                    return list.contains(ChannelConfig.loadChannelId());
                }
            }
        }
        MLog.d(TAG, "isConfigNoUpdate, mConfigInfo or its subConfig is null.");
        // Reached when the config, its channel section or its list is null.
        return false;
    }

    public static boolean isHardDecodeDevice() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[98] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34386);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (allocateConfig != null
                && allocateConfig.mMachineConfig != null
                && allocateConfig.mMachineConfig.hardDecodeList != null) {
            List<String> list = allocateConfig.mMachineConfig.hardDecodeList;
            // The lookup compares entries with the normalized model, so the server list must hold
            // models in that normalized form.
            return list.contains(Util.normalize(PrivacyInfoUtils.instance.getModel()));
        }
        MLog.d(TAG, "isHardwareDecode, mConfigInfo or its subConfig is null.");
        return false;
    }

    /**
     * Whether this device model is in the server's extraMediaProcess list (the machines that run
     * the separate media-control process); false while no config was parsed. The model is
     * normalized as in isHardDecodeDevice.
     */
    public static boolean isExtraMediaProcessDevice() {
        if (allocateConfig != null
                && allocateConfig.mMachineConfig != null
                && allocateConfig.mMachineConfig.extraMediaProcessList != null) {
            List<String> list = allocateConfig.mMachineConfig.extraMediaProcessList;
            return list.contains(Util.normalize(PrivacyInfoUtils.instance.getModel()));
        }
        MLog.d(TAG, "isExtraMediaProcessDevice, mConfigInfo or its subConfig is null.");
        return false;
    }

    public static void parseConfig(String configJson, int type) {
        byte[] switches = SwordSwitches.switches4;
        // Because of short-circuiting, the proxy is only asked when bit 6 of switches[97] is set;
        // the local parse runs unless the proxy reports the call supported.
        if (switches == null || ((switches[97] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{configJson, Integer.valueOf(type)}, null, 34383).isSupported) {
            MLog.d(TAG, "parseConfig " + configJson);
            // Null or empty input returns early and keeps the current config.
            if (TextUtils.isEmpty(configJson)) {
                return;
            }
            try {
                allocateConfig = GsonHelper.parseString(configJson, AllocateConfig.class);
            } catch (Exception e) {
                // On failure the earlier config stays, and the "done" line below is still logged.
                MLog.e(TAG, e);
            }
            MLog.d(TAG, "parseConfig done");
        }
    }
}
