package monitor;

import android.content.Context;

/**
 * Follows the player's state for the main process; set up with the application context when the main process starts.
 */
public class PlayStateMonitor {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
