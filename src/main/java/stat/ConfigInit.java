package stat;

import android.content.Context;

/**
 * Set-up of the statistics' configuration in the lite start: keeps the application context.
 */
public class ConfigInit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
