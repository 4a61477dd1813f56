/*
 * Gathers environment signals: enabled accessibility services, Wi-Fi identity, the built-in
 * wallpaper image, and placeholders for location and cell data. "NP" marks a missing permission. A
 * missing context or a failure gives "SE" or "", depending on the method. getCellInfo and
 * getLocation always return "SE".
 */
package com.tencent.tme.security.finerprint;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tme.security.finerprint.handle.AndroidAccessibility;
import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMECrypt;
import com.tencent.tme.security.utils.TMEPermissionChecker;
import com.tencent.tme.security.utils.TMEString;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class TMEnvInfo {

    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    /**
     * The WifiManager is fetched from the application context, while the ConnectivityManager comes
     * from the context passed in.
     */
    public TMEnvInfo(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * An empty result becomes "[]", so "no services" differs from a failure. An exception is
     * dropped without logging and gives "".
     */
    public String getAccessibilityPkg() {
        if (context == null) {
            return "SE";
        }

        try {
            String value = AndroidAccessibility.getAccessibilityServicePackages(context);
            if (TextUtils.isEmpty(value)) {
                return "[]";
            }
            return value;
        } catch (Throwable t) {}
        return "";
    }

    public String getCellInfo() {
        return "SE";
    }

    /**
     * Does not query WifiManager; it formats the supplied values as (ssid|bssid|SE), removing
     * double quotes from the SSID. For example, a quoted SSID home and BSSID b1 give
     * "(home|b1|SE)". It needs network and Wi-Fi state permissions, plus fine location from API
     * 26. A null ssid throws and yields "SE".
     */
    @SuppressLint("MissingPermission")
    public String getCurrentWifi(String ssid, String bssid) {
        if (context == null || connectivityManager == null || wifiManager == null) {
            return "SE";
        }

        try {
            if (!TMEPermissionChecker.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                    || !TMEPermissionChecker.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return "NP";
            }

            if (Build.VERSION.SDK_INT >= 26
                    && !TMEPermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                return "NP";
            }

            return String.format(Locale.getDefault(), "(%s|%s|%s)",
                        ssid.replace("\"", ""), bssid, "SE");
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "SE";
    }

    public String getLocation() {
        return "SE";
    }

    /**
     * Returns the built-in wallpaper compressed to JPEG at quality 50 and encoded by
     * TMECrypt.encode. It returns "" when the drawable is not a BitmapDrawable or a step throws.
     */
    public String getWallpaper() {
        if (context == null) {
            return "SE";
        }

        String wallpaper = "";
        try {
            if (!TMEPermissionChecker.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                return "NP";
            }

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            // getBuiltInDrawable returns the system's built-in wallpaper scaled to fit 100 by 100
            // and aligned at offset 0,0, not the wallpaper the user has set.
            Drawable wallpaperDrawable = wallpaperManager.getBuiltInDrawable(100, 100, true, 0, 0);
            if (wallpaperDrawable == null) {
                return "SE";
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (wallpaperDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                wallpaper = TMECrypt.encode(byteArrayOutputStream.toByteArray());
            }

            // Drops the manager's cached wallpaper after use. It is skipped when an earlier step
            // throws.
            wallpaperManager.forgetLoadedWallpaper();
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }
        return wallpaper;
    }

    /**
     * The boolean from AndroidAccessibility is converted by TMEString.valueOf. An exception is
     * dropped without logging and gives "SE".
     */
    public String getAccessibilityEnable() {
        if (context == null) {
            return "SE";
        }

        try {
            return TMEString.valueOf(AndroidAccessibility.hasEnabledServices(context));
        } catch (Throwable t) {}
        return "SE";
    }

}
