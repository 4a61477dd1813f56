package appbase;

import android.content.Context;

/**
 * Base set-up of the pad application's lite start: keeps the application context.
 */
public class Initializer {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
