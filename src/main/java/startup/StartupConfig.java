package startup;

import android.content.Context;

/**
 * How the main process starts.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class StartupConfig {

    public static void setup(Context context, boolean mainProcess) {
    }
}
