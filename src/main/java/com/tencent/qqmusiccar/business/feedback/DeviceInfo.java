/*
 * Produces a multi-line, labelled diagnostic text about the device for feedback. Static fields
 * capture build and model details once, when the class loads. getDeviceInfo adds the network type,
 * app version and carrier, all read at call time. Each entry is a Chinese label followed by its
 * value and a newline.
 */
package com.tencent.qqmusiccar.business.feedback;

import android.content.Context;
import android.os.Build;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;

public class DeviceInfo {

    /**
     * Captured at class load and never refreshed afterwards.
     */
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = PrivacyInfoUtils.instance.getModel();
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    public static final String cpuAbi = Build.CPU_ABI;
    public static final String cpuAbi2 = Build.CPU_ABI2;

    /**
     * The proxy check comes first, as in the other feedback helpers; otherwise the report is
     * assembled in the order written.
     */
    public static String getDeviceInfo(Context context) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[760] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 39681);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // The IMEI line is always written with an empty value.
        StringBuffer buffer = new StringBuffer().append("【诊断版本】  ").append("1.1").append("\n").append("【制造商】  ").append(manufacturer).append("\n").append("【型号】  ").append(model).append("\n").append("【系统版本】  ").append(osVersion).append("\n").append("【SDK版本】  ").append(sdkVersion).append("\n").append("【 CPU 】  ").append(cpuAbi).append("\n").append("【 CPU2 】  ").append(cpuAbi2).append("\n").append("【IMEI】 ").append("").append("\n");
        int networkType = ApnManager.getNetworkType();
        String networkName;
        // Maps network codes to names: 1000 gives TYPE_NONE, 1030 gives TYPE_WIFI and 1020 to 1023
        // give the operator names. 1010 or any other code keeps TYPE_UNKNOWN; for example, 1022
        // gives TYPE_OPERATORS_3G.
        if (networkType != 1000) {
            networkName = "TYPE_UNKNOWN";
            if (networkType != 1010) {
                if (networkType != 1030) {
                    switch (networkType) {
                        case 1020:
                            networkName = "TYPE_OPERATORS_UNKNOWN";
                            break;
                        case 1021:
                            networkName = "TYPE_OPERATORS_2G";
                            break;
                        case 1022:
                            networkName = "TYPE_OPERATORS_3G";
                            break;
                        case 1023:
                            networkName = "TYPE_OPERATORS_4G";
                            break;
                        default:
                            break;
                    }
                } else {
                    networkName = "TYPE_WIFI";
                }
            }
        } else {
            networkName = "TYPE_NONE";
        }
        // The carrier checks run in the order shown and the first true one wins. If none matches,
        // "N/A" is written.
        return buffer.append("【网络环境】  ").append(networkName).append("\n").append("【QQMusic版本】  ").append(Util4Phone.getAppVersion(context.getApplicationContext())).append("\n").append("【运营商】  ").append(Util4Phone.isChinaUnicom(context.getApplicationContext()) ? "中国联通" : Util4Phone.isChinaTelecom(context.getApplicationContext()) ? "中国电信" : Util4Phone.isChinaMobile(context.getApplicationContext()) ? "中国移动" : "N/A").append("\n").toString();
    }
}
