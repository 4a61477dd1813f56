package common;

import android.content.Context;

/**
 * Strings, colours and dimensions of the application's resources, read without a context at hand
 * once init has run.
 */
public class ResourceUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getString(int resId) {
        return sContext == null ? "" : sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return sContext.getResources().getColor(resId);
    }

    public static android.graphics.drawable.Drawable getDrawable(int resId) {
        return sContext.getResources().getDrawable(resId, sContext.getTheme());
    }

    public static float getDimension(int resId) {
        return sContext.getResources().getDimension(resId);
    }
}
