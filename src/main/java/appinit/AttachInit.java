package appinit;

import android.app.Application;

/**
 * Work done when the application's base context is attached, before any other start-up code.
 * The dex files of the APK need no loading here: Android 5.0 and later load them all itself.
 */
public class AttachInit {
    public void run(Application application) {
    }
}
