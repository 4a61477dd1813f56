/*
 * Keeps the simple class names of the most recently resumed activities, up to ten. init registers
 * a lifecycle callback on the Application once; each resume appends a name through add, which
 * drops the oldest name past the limit, and getTrace joins the names. All three static methods
 * synchronize on the class, so the callback and the readers never touch the list at the same time.
 */
package appcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The screens the user went through most recently (the last {@value #MAX_PAGES} activities
 * resumed), logged when the application exits.
 */
public class PageTrace {
    private static final int MAX_PAGES = 10;
    private static final LinkedList<String> sPages = new LinkedList<>();
    private static boolean sRegistered;

    /** Starts following the activities; later calls do nothing. */
    public static synchronized void init(Context context) {
        // Without an Application context no callback can be registered, and sRegistered stays
        // false, so a later call can try again.
        if (sRegistered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        sRegistered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityResumed(Activity activity) {
                        // Each resume adds a name, even a repeated one, so moving back and forth
                        // between two screens records every visit.
                        add(activity.getClass().getSimpleName());
                    }

                    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override public void onActivityStarted(Activity activity) {
                    }

                    @Override public void onActivityPaused(Activity activity) {
                    }

                    @Override public void onActivityStopped(Activity activity) {
                    }

                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private static synchronized void add(String page) {
        sPages.add(page);
        // Example: the eleventh resume makes the size 11, so the oldest name is removed and ten
        // remain.
        if (sPages.size() > MAX_PAGES) {
            sPages.removeFirst();
        }
    }

    /** The recent screens, oldest first, joined by " > ". */
    public static synchronized String getTrace() {
        StringBuilder trace = new StringBuilder();
        for (String page : sPages) {
            // The separator goes before every name except the first; with no names recorded, the
            // result is an empty string.
            if (trace.length() > 0) {
                trace.append(" > ");
            }
            trace.append(page);
        }
        return trace.toString();
    }
}
