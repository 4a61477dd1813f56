/*
 * programStart stores one instance. Each size query then builds new metrics from the default
 * display.
 */
package displayconfig;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The screen's full size in pixels; kept in slot 51 of the AppContainer.
 */
public class DisplayConfig {
    private final Context context;

    private DisplayConfig(Context context) {
        this.context = context;
    }

    public static void programStart(Context context) {
        // Keeps the application context when there is one and falls back to the given context
        // otherwise.
        AppContainer.setInstance(new DisplayConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context), 51);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the system bars and follow the current rotation.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
