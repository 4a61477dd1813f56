// Stand-in for the GDT ad SDK's device status (status.DeviceStatus): the device's id, screen, network, carrier and location as the ad requests report them.
package com.qq.e.mobsdk.lite.api.status;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;

public class DeviceStatus {

    /** Connection types, by the code the ad request's "conn" carries. */
    public enum NetworkType {
        UNKNOWN(0), WIFI(1), NET_2G(2), NET_3G(3), NET_4G(4);

        private final int connValue;

        NetworkType(int connValue) {
            this.connValue = connValue;
        }

        public int getConnValue() {
            return connValue;
        }
    }

    /** Mobile carriers, by the code the ad request's "carrier" carries. */
    public enum Carrier {
        UNKNOWN(0), CMCC(1), UNICOM(2), TELECOM(3);

        private final int value;

        Carrier(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final String model = Build.MODEL;
    private final Context context;

    public DeviceStatus(Context context, Properties prop) {
        this.context = context;
    }

    /** "p" in portrait, "l" in landscape. */
    public String getScreenOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }

    /** The device id as an MD5 hex digest of the Android id. */
    public String getDid() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public NetworkType getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.NET_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.NET_4G;
                default:
                    return NetworkType.NET_3G;
            }
        } catch (SecurityException e) {
            return NetworkType.UNKNOWN;
        }
    }

    /** The carrier by the SIM operator's MCC and MNC. */
    public Carrier getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return Carrier.UNKNOWN;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46007":
                return Carrier.CMCC;
            case "46001":
            case "46006":
                return Carrier.UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return Carrier.TELECOM;
            default:
                return Carrier.UNKNOWN;
        }
    }

    public String getLat() {
        Location l = lastLocation();
        return l == null ? null : String.valueOf(l.getLatitude());
    }

    public String getLng() {
        Location l = lastLocation();
        return l == null ? null : String.valueOf(l.getLongitude());
    }

    private Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getDeviceWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getDeviceDensity() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
