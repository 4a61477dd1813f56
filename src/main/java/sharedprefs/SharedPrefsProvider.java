package sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sharedfileaccessor.SPBridge;

/**
 * The application's preferences through SPBridge, which shares them between its processes.
 * create() makes the provider once; getInstance() is null until then.
 */
public class SharedPrefsProvider {
    private static volatile SharedPrefsProvider sInstance;

    public static synchronized SharedPrefsProvider create() {
        if (sInstance == null) {
            sInstance = new SharedPrefsProvider();
        }
        return sInstance;
    }

    public static SharedPrefsProvider getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        SPBridge.getInstance().init(context);
    }

    /** Opens the preferences through the bridge, so they are ready when the platform is asked. */
    public void prepare(String name, int mode) {
        SPBridge.getInstance().getSharedPreferences(name, mode);
    }

    public SharedPreferences getPreferences(String name, int mode) {
        return SPBridge.getInstance().getSharedPreferences(name, mode);
    }
}
