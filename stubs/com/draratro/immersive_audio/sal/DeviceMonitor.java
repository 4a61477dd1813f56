// Stand-in for part of the immersive-audio vendor SDK, which is not available: follows which
// audio output device is active, through the audio manager's device callbacks.
package com.draratro.immersive_audio.sal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class DeviceMonitor {

    public interface DeviceChangeListener {
        void onDeviceChanged();
    }

    private final Context context;
    private final AudioManager audioManager;
    private DeviceChangeListener listener;

    private final AudioDeviceCallback callback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            notifyChanged();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            notifyChanged();
        }
    };

    public DeviceMonitor(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.registerAudioDeviceCallback(callback, new Handler(Looper.getMainLooper()));
        }
    }

    private void notifyChanged() {
        DeviceChangeListener l = listener;
        if (l != null) {
            l.onDeviceChanged();
        }
    }

    public void setListener(DeviceChangeListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (audioManager != null) {
            audioManager.unregisterAudioDeviceCallback(callback);
        }
        listener = null;
    }

    /** Whether the active device may be read: Bluetooth devices need the connect permission. */
    public boolean isOptimizationAllowed() {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    /** Address of the connected headphone output (A2DP first, then wired); null if none. */
    public String getActiveDeviceAddress() {
        if (audioManager == null) {
            return null;
        }
        String wired = null;
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            SiaDeviceType type = typeOf(device);
            if (type == SiaDeviceType.ACTIVE_A2DP) {
                return addressOf(device);
            }
            if (type != SiaDeviceType.NONE && wired == null) {
                wired = addressOf(device);
            }
        }
        return wired;
    }

    /** Two addresses name the same device (case-insensitive); null or empty never matches. */
    public static boolean matches(String a, String b) {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.equalsIgnoreCase(b);
    }

    static SiaDeviceType typeOf(AudioDeviceInfo device) {
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return SiaDeviceType.ACTIVE_A2DP;
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return SiaDeviceType.ACTIVE_A2DP_WIRED;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return SiaDeviceType.PASSIVE_WIRED;
            default:
                return SiaDeviceType.NONE;
        }
    }

    static String addressOf(AudioDeviceInfo device) {
        String address = Build.VERSION.SDK_INT >= 28 ? device.getAddress() : null;
        return TextUtils.isEmpty(address) ? String.valueOf(device.getId()) : address;
    }
}
