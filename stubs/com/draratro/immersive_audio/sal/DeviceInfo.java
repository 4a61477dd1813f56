// Stand-in for part of the immersive-audio vendor SDK, which is not available: an audio output
// device as the service sees it.
package com.draratro.immersive_audio.sal;

public class DeviceInfo {
    public SiaDeviceType type = SiaDeviceType.NONE;
    /** Hardware address (Bluetooth MAC or the wired port address); may be empty. */
    public String address;
    public String name;
    /** Id of the personalised head-related transfer function made for this device; null if none. */
    public String hrtfId;
}
