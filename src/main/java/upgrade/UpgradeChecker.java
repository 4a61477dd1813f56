package upgrade;

import android.content.Context;

/**
 * Checks for a newer version of the application.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class UpgradeChecker {

    public static void programStart(Context context) {
    }
}
