package startup;

import android.content.Context;

/**
 * How the main process starts: the application context and whether this is the main process.
 */
public class StartupConfig {
    private static Context sContext;
    private static boolean sMainProcess;

    public static void setup(Context context, boolean mainProcess) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMainProcess = mainProcess;
    }
}
