package monitor;

import android.content.Context;

/**
 * Follows the player's state for the main process.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class PlayStateMonitor {

    public static void programStart(Context context) {
    }
}
