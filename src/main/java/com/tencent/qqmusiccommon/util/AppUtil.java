package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.Util4Phone;

/**
 * The network the application is on, as the carrier's free-data plan sees it.
 */
public class AppUtil {

    /** On the mobile network of the carrier whose free-data plan the application knows (not Wi-Fi). */
    public static boolean isMobileFreeNetwork(Context context) {
        return NetworkUtil.isConnected() && !NetworkUtil.isWifi() && Util4Phone.isChinaUnicom(context);
    }
}
