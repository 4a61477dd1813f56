package appstate;

import android.content.Context;

/**
 * Process-wide state flags of the pad application: start-up steps done, exiting, shown in the
 * background, and the player screen's one-shot flags.
 */
public class AppFlags {
    public static boolean isStarted;
    public static boolean isExiting;
    public static boolean isQuitting;
    public static boolean forceExit;
    public static boolean step1Done;
    public static boolean step2Done;
    public static boolean step2DoubleDone;
    public static boolean programStart1Done;
    public static boolean programStart2Done;
    public static boolean skipStartup;
    public static boolean inBackground;
    public static boolean inPlayer;
    public static boolean skipPlayerRedirect;
    public static boolean launchedFromOutside;
    public static boolean resumeBlocked;

    /** The application starts: it is no longer exiting or quitting. */
    public static void init(Context context) {
        isStarted = true;
        isExiting = false;
        isQuitting = false;
        forceExit = false;
    }
}
