package startup;

import android.content.Context;

/**
 * Set-up of the start-up tasks in the lite start: keeps the application context.
 */
public class StartupInit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
