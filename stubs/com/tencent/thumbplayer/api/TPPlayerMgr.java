// Stand-in for the video player SDK (com.tencent.thumbplayer): the SDK's process-wide set-up (app
// identity, host mapping, proxy switches) and its log sink interface.
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {

    /**
     * Receives the SDK's log lines; each call returns 0.
     */
    public interface OnLogListener {
        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }

    private static volatile Context appContext;
    private static volatile String guid;
    private static volatile int platform;
    private static volatile String host;
    private static volatile int proxyServiceType;
    private static volatile boolean proxyEnable;
    private static volatile boolean debugEnable;

    public static synchronized void initSdk(Context context, String guid, int platform) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TPPlayerMgr.guid = guid;
        TPPlayerMgr.platform = platform;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getGuid() {
        return guid;
    }

    public static int getPlatform() {
        return platform;
    }

    /**
     * Host mapping as JSON ({"httpproxy_config": ...}).
     */
    public static void setHost(String hostConfig) {
        host = hostConfig;
    }

    public static String getHost() {
        return host;
    }

    /**
     * The value is only stored; TPMediaPlayer.getPlayerProxy reads it to pick the proxy from the
     * global manager.
     */
    public static void setProxyServiceType(int serviceType) {
        proxyServiceType = serviceType;
    }

    public static int getProxyServiceType() {
        return proxyServiceType;
    }

    public static void setProxyEnable(boolean enable) {
        proxyEnable = enable;
    }

    public static boolean isProxyEnable() {
        return proxyEnable;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
