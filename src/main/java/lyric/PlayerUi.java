package lyric;

import android.content.Context;

/**
 * The player screen's shared state; set up with the application context when the main process starts.
 */
public class PlayerUi {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
