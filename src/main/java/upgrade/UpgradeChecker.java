package upgrade;

import android.content.Context;

/**
 * Checks for a newer version of the application; set up with the application context when the main process starts.
 */
public class UpgradeChecker {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
