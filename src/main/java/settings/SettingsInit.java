package settings;

import android.content.Context;

/**
 * Set-up of the application's settings in the lite start: keeps the application context.
 */
public class SettingsInit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
