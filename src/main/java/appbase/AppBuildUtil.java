package appbase;

import android.content.Context;

import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Build values of the pad application as the start-up and the login settings read them: the
 * client type, whether this is a gray (trial) build, and when this run started.
 */
public class AppBuildUtil {
    /** Start time of this run in milliseconds, as text; set by the application's onCreate. */
    public static String startTime;

    /** Lets the build configuration read the device's id at start. */
    public static void init(Context context) {
        QQMusicConfig.programStart(context);
    }

    public static int getCt() {
        return QQMusicConfig.getCt();
    }

    public static boolean getGray() {
        return QQMusicConfig.isGrayVersion();
    }
}
