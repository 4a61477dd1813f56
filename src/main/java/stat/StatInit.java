package stat;

import android.content.Context;

/**
 * Set-up of the statistics in the lite start: keeps the application context.
 */
public class StatInit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
