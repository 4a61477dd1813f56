// Stand-in for the MTA statistics SDK (com.tencent.stat): the device's ids as the events report them.
package com.tencent.stat.common;

public class DeviceInfo {
    private final String uid;
    private final String mac;
    private final int userType;

    public DeviceInfo(String uid, String mac, int userType) {
        this.uid = uid;
        this.mac = mac;
        this.userType = userType;
    }

    public String getUid() {
        return uid;
    }

    public String getMac() {
        return mac;
    }

    public int getUserType() {
        return userType;
    }
}
