package appcore;

import android.content.Context;

/**
 * Set-up of the pad application's modules in the lite start: keeps the application context.
 */
public class ModuleInit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
