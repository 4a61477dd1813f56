// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): the vivo
// push channel. The vivo push service isn't on this machine, so it is never supported.
package com.tencent.component.thirdpartypush.vivo;

public class VivoPushVendor {
    public static boolean isSupport() {
        return false;
    }
}
