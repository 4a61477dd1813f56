package appinit;

import android.os.StrictMode;

/**
 * First step of the application's onCreate: lets the main thread read files and preferences
 * during start-up (the start reads both before any screen is shown).
 */
public class CreateInit {
    public void run() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }
}
