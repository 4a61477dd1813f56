/*
 * Answers telephony and connectivity queries as short strings through one process-wide instance
 * built from the first context passed in. Getters return "SE" when the manager or context is
 * missing or a call throws, and "NP" when a required permission is absent. getPhoneNumber,
 * getSerial and getSimSerialNumber return "SE" unconditionally. isRoaming, getSimState and
 * getCallState read the TelephonyManager fetched once in the constructor.
 */
package com.tencent.tme.security.finerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMEPermissionChecker;

public class TMETelephony {
    private TelephonyManager telephonyManager;
    private Context context;

    private static volatile TMETelephony instance;

    private String cachedValue1 = "";
    private String cachedValue2 = "";
    private String cachedValue3 = "";
    private String cachedValue4 = "";
    private String cachedValue5 = "";


    /**
     * Double-checked locking. The instance field is volatile.
     */
    public static TMETelephony getInstance(Context context) {
        // Only the first caller's context is kept. Later calls ignore their argument once the
        // instance exists.
        if (instance == null) {
            synchronized (TMETelephony.class) {
                if (instance == null) {
                    instance = new TMETelephony(context);
                }
            }
        }

        return instance;
    }

    private TMETelephony(Context context) {
        this.context = context;
        // getSystemService can return null. Each getter that uses telephonyManager checks for that
        // first.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Maps the active network to "WIFI", "2G", "3G" or "4G". It returns "" when there is no active
     * network, for other transports, and for mobile subtypes not listed, such as HSPA+ or NR. For
     * example, a mobile connection with subtype UMTS yields "3G".
     */
    @SuppressLint("MissingPermission")
    public String getNetworkType() {
        try {
            // The check runs first, so a missing ACCESS_NETWORK_STATE gives "NP" instead of a
            // SecurityException from the connectivity query.
            if (!TMEPermissionChecker.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return "NP";
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "NP";
            }

            String type = "";
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            type = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = "4G";
                            break;
                    }
                }
            }

            return type;
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

    /** @noinspection MissingPermission, HardwareIds*/
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getPhoneNumber() {
        return "SE";
    }

    /**
     * Returns "1" when the network reports roaming and "0" otherwise. A thrown call yields "SE".
     */
    public String isRoaming() {
        if (telephonyManager == null) {
            return "SE";
        }

        try {
            return telephonyManager.isNetworkRoaming() ? "1" : "0";
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

    /** @noinspection MissingPermission, HardwareIds*/
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerial() {
        return "SE";
    }

    /** @noinspection MissingPermission, HardwareIds*/
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getSimSerialNumber() {
        return "SE";
    }

    /**
     * Returns the raw SIM state constant as a decimal string, e.g. "5" for SIM_STATE_READY.
     */
    public String getSimState() {
        if (telephonyManager == null) {
            return "SE";
        }

        try {
            return "" + telephonyManager.getSimState();
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

    /**
     * Collapses ringing and off-hook into "1"; only the idle state yields "0".
     */
    public String getCallState() {
        if (context == null || telephonyManager == null) {
            return "SE";
        }

        try {
            return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE ? "0" : "1";
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

    /** @noinspection MissingPermission, HardwareIds*/
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getVoiceMailNumber() {
        // The READ_PHONE_STATE check sits inside the try, so a failure while checking also yields
        // "SE". A null or empty number is normalized to "".
        if (context == null || telephonyManager == null) {
            return "SE";
        }

        try {
            if(!TMEPermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                return "NP";
            }

            String result =  telephonyManager.getVoiceMailNumber();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            return result;
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

}
