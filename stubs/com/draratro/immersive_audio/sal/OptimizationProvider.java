// Stand-in for part of the immersive-audio vendor SDK, which is not available: describes the
// connected output devices, read from the audio manager.
package com.draratro.immersive_audio.sal;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public class OptimizationProvider {
    private Context context;
    private final OptimizationManager manager;

    public OptimizationProvider(Context context, OptimizationManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** The connected output device with this address; null if none is connected. */
    public DeviceInfo getDeviceInfo(String address) {
        if (address == null || context == null) {
            return null;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return null;
        }
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            SiaDeviceType type = DeviceMonitor.typeOf(device);
            if (type == SiaDeviceType.NONE || !address.equals(DeviceMonitor.addressOf(device))) {
                continue;
            }
            DeviceInfo info = new DeviceInfo();
            info.type = type;
            info.address = address;
            info.name = device.getProductName() != null ? device.getProductName().toString() : null;
            return info;
        }
        return null;
    }

    /** How many devices have optimisation data. */
    public int getOptimizedDeviceCount() {
        return manager.getOptimizedHrtfCount();
    }

    public void release() {
        context = null;
    }
}
