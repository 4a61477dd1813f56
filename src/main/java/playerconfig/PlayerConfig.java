package playerconfig;

import android.content.Context;

/**
 * Settings of the player module; set up with the application context at start.
 */
public class PlayerConfig {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
