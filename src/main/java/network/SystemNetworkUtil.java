package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * Network details read from the system: Wi-Fi, the data saver restriction, and the operator's
 * country and network codes.
 */
public class SystemNetworkUtil {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifi() {
        return isWifiConnected(UtilContext.getApp());
    }

    /** True when the data saver keeps this application from using data in the background. */
    public static boolean isRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) UtilContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The mobile country code of the network operator, "" when unknown. */
    public static String getMcc(Context context) {
        String operator = getOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** The mobile network code of the network operator, "" when unknown. */
    public static String getMnc(Context context) {
        String operator = getOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
