package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.lordaren.statistic.internal.util.DeviceInfoUtil;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;

/**
 * The network the application is on, as the carrier's free-data plan sees it.
 */
public class AppUtil {

    /** On the mobile network of the carrier whose free-data plan the application knows (not Wi-Fi). */
    public static boolean isMobileFreeNetwork(Context context) {
        return NetworkUtil.isConnected() && !NetworkUtil.isWifi() && Util4Phone.isChinaUnicom(context);
    }

    /** The SIM belongs to the carrier whose free-data plan the application knows. */
    public static boolean isUnicomSim(Context context) {
        return Util4Phone.isChinaUnicom(context);
    }

    /** The device id the session body sends (DeviceIdUtil's). */
    public static String getEncii(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /** The Wi-Fi interface's hardware address, "" where the system keeps it back. */
    public static String getMacAddress(Context context) {
        String mac = DeviceInfoUtil.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The SIM's subscriber id, "" without the phone permission. */
    public static String getImsi(Context context) {
        return TelephonyHelper.getImsi();
    }
}
