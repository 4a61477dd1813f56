/*
 * Builds a network identifier string from the current network type plus the MCC/MNC on mobile
 * networks, or the Wi-Fi SSID otherwise.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetworkIdHelper {

    @WorkerThread
    public static String getNetworkId() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[991] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75131);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        int networkStatus = NetworkStatusManager.getInstance().getNetworkType();
        // Example: type 3, for which isMobileNetwork is false, with SSID "home" is joined with "_"
        // into "3_home"; when the SSID or MCC/MNC is empty, the literal "null" passed to
        // firstNonEmpty is used instead.
        String wifiSSID = TextUtil.firstNonEmpty(
                NetworkUtil.isMobileNetwork(networkStatus) ? TelephonyHelper.getDeviceMccMnc() : NetworkUtil.getWifiSsid(),
                "null");

        return TextUtil.join("_", networkStatus + "", wifiSSID);
    }
}
