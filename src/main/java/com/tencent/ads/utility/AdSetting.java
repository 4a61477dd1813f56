package com.tencent.ads.utility;

/**
 * App-level settings of the ad module: the channel id the app set, the app kind it stands for,
 * the client domain and whether ad logging is on.
 */
public class AdSetting {

    /** The kind of app the ad module runs in, chosen by its channel id. */
    public enum APP {
        VIDEO, NEWS, TV, WUTUOBANG, OTHER
    }

    public static String CLIENT_DOMAIN = null;

    private static int chid = 0;

    private static APP app = APP.OTHER;

    /**
     * Takes the channel id set by the app; a value that is not a number leaves channel 0.
     * Channel 0 is the video app, 2 the TV app, 3 the news app and 8 the WUTUOBANG app.
     */
    public static void initAdSetting(String chidString) {
        try {
            chid = Integer.parseInt(chidString.trim());
        } catch (Exception e) {
            chid = 0;
        }
        switch (chid) {
            case 0:
                app = APP.VIDEO;
                break;
            case 2:
                app = APP.TV;
                break;
            case 3:
                app = APP.NEWS;
                break;
            case 8:
                app = APP.WUTUOBANG;
                break;
            default:
                app = APP.OTHER;
                break;
        }
    }

    public static int getChid() {
        return chid;
    }

    public static APP getApp() {
        return app;
    }

    public static void enableAdLog(boolean enable) {
        SLog.setDebug(enable);
    }
}
