package event;

import android.content.Context;

/**
 * Hands application events to their listeners; set up with the application context when the main process starts.
 */
public class EventCenter {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
