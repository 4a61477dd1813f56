package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.zalleren.privacy.delegate.PrivacyInfoUtils;

/**
 * The stable device id of this install (the privacy-checked device id the player and the
 * reports use).
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        return PrivacyInfoUtils.getDeviceId();
    }

    /** The mobile country code of the SIM's operator (as TelephonyHelper reads it). */
    public static String getMcc(Context context) {
        return TelephonyHelper.getMcc();
    }

    /** The mobile network code of the SIM's operator (as TelephonyHelper reads it). */
    public static String getMnc(Context context) {
        return TelephonyHelper.getMnc();
    }
}
