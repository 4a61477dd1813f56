// Stand-in for the WNS SDK (com.tencent.wns): whether the app is in the foreground, as the client host tells it.
package com.tencent.wns.util;

public class AppStateUtil {
    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
