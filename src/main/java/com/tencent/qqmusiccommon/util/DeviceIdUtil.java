package com.tencent.qqmusiccommon.util;

import android.content.Context;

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
}
