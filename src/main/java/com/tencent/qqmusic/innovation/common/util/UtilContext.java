/*
 * Keeps the process's Application and a preferred Context in static fields, and registers
 * lifecycle callbacks on the application that keep an ordered list of live activities. init and
 * setContext both derive the Application through toApplication and pass it to setApplication,
 * which moves the callbacks when the application changes; clear undoes all of it. getApp throws
 * until an application is set, while getContext falls back to it. The activity list has its own
 * lock, separate from the class lock that guards the application and the callback flag.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the application and the context set at startup, and keeps the list of live activities
 * (registered through activity lifecycle callbacks on the application).
 */
public final class UtilContext {

    /**
     * The single instance exists so that getTopActivity, the one instance method, can be called as
     * getInstance().getTopActivity().
     */
    private static final UtilContext INSTANCE = new UtilContext();

    private static volatile Application sApp;

    private static volatile Context sContext;

    /**
     * It is only read and written inside the class-locked setApplication and clear, so it needs no
     * volatile.
     */
    private static boolean sCallbacksRegistered;

    /**
     * Activities are ordered by their last creation or resume, newest at the end, and each appears
     * at most once because moveToTop removes it before appending.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private UtilContext() {
    }

    public static UtilContext getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the application (from the given context) and starts tracking its activities.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Application app = toApplication(context);
        if (app != null) {
            setApplication(app);
        }
        // Only the first init chooses the context; later init calls never replace one that is
        // already set, unlike setContext.
        if (sContext == null) {
            sContext = app != null ? app : context;
        }
    }

    /**
     * Sets the context returned by {@link #getContext()}; its application is kept as well.
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        sContext = context;
        Application app = toApplication(context);
        if (app != null) {
            setApplication(app);
        }
    }

    private static Application toApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        // Most non-Application contexts resolve here; the Activity branch is reached only when the
        // application context is not an Application instance.
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            return (Application) appContext;
        }
        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        }
        return null;
    }

    private static synchronized void setApplication(Application app) {
        // Returning here keeps repeated init or setContext calls with the same application from
        // registering the callbacks twice.
        if (sApp == app) {
            return;
        }
        // Switching to a different application first detaches the callbacks from the old one, so
        // only the current application feeds the list.
        if (sApp != null && sCallbacksRegistered) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
            sCallbacksRegistered = false;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
        sCallbacksRegistered = true;
    }

    /**
     * Forgets the application, the context and the tracked activities.
     */
    public static synchronized void clear() {
        if (sApp != null && sCallbacksRegistered) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sCallbacksRegistered = false;
        sApp = null;
        sContext = null;
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
    }

    public static Application getApp() {
        Application app = sApp;
        if (app == null) {
            // It fails with a message instead of returning null, so callers such as Resource and
            // SPUtils never get a null application.
            throw new NullPointerException("UtilContext is not initialized: call init first");
        }
        return app;
    }

    public static Application getApplication() {
        return getApp();
    }

    /**
     * The context set by {@link #setContext} or {@link #init}, falling back to the application.
     */
    public static Context getContext() {
        Context context = sContext;
        // The result is null only when neither init nor setContext has stored anything, or when
        // clear has run since.
        return context != null ? context : sApp;
    }

    /** Whether an application has been set. */
    public static boolean hasApp() {
        return sApp != null;
    }

    /** Drops activities that have finished from the tracked list. */
    public static void removeFinishedActivities() {
        synchronized (ACTIVITIES) {
            // Finished activities may still be listed, because only destruction removes them.
            ACTIVITIES.removeIf(Activity::isFinishing);
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /** The live activities, oldest first. */
    public static List<Activity> getActivityList() {
        synchronized (ACTIVITIES) {
            // The copy is taken under the lock, so callers can iterate it while callbacks change
            // the list.
            return new ArrayList<>(ACTIVITIES);
        }
    }

    /** The most recently created or resumed live activity, or null. */
    public Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            // The walk starts at the newest end and skips finishing activities; for [A, B] where B
            // is finishing, A is returned.
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            return null;
        }
    }
}
