// Stand-in for part of the immersive-audio vendor SDK, which is not available: the service's
// settings, kept in shared preferences.
package com.draratro.immersive_audio.sal;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    private static final String PREFS = "sia_settings";
    private static final String KEY_DEVICE_ADDRESS = "device_address";
    private static final String KEY_SELECTED_DEVICE_ADDRESS = "selected_device_address";
    private static final String KEY_OPTIMIZATION_MODE = "optimization_mode";
    private static final String KEY_HRTF_OPTIMIZATION_MODE = "hrtf_optimization_mode";

    private SettingsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The address of the device the state was last worked out for. */
    public static String getDeviceAddress(Context context) {
        return prefs(context).getString(KEY_DEVICE_ADDRESS, null);
    }

    public static void setDeviceAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_DEVICE_ADDRESS, address).apply();
    }

    /** The device the state refers to: the one stored last. */
    public static String getLastDeviceAddress(Context context) {
        return getDeviceAddress(context);
    }

    /** The device the user picked, used while the active device can't be read. */
    public static String getSelectedDeviceAddress(Context context) {
        return prefs(context).getString(KEY_SELECTED_DEVICE_ADDRESS, null);
    }

    public static void setSelectedDeviceAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_SELECTED_DEVICE_ADDRESS, address).apply();
    }

    public static SiaOptimizationMode getOptimizationMode(Context context) {
        return SiaOptimizationMode.fromCode(prefs(context).getInt(KEY_OPTIMIZATION_MODE, SiaOptimizationMode.ON.getCode()));
    }

    public static SiaOptimizationMode getHrtfOptimizationMode(Context context) {
        return SiaOptimizationMode.fromCode(prefs(context).getInt(KEY_HRTF_OPTIMIZATION_MODE, SiaOptimizationMode.ON.getCode()));
    }
}
