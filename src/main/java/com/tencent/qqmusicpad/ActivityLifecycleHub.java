/*
 * Screens report start and stop here; a single counter of started screens turns those calls into
 * foreground and background events for one callback. The other dispatch methods take their calls
 * and do nothing.
 */
package com.tencent.qqmusicpad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screens hand their lifecycle calls to this hub. It counts the started screens and tells its
 * callback when the app goes to the background (the last one stops) or comes back (the first one
 * starts).
 */
public class ActivityLifecycleHub {

    public interface Callback {
        void onEnterBackground(Application application);

        void onEnterForeground(Application application);
    }

    /**
     * Set once by the first getInstance; the Application passed on later calls is ignored.
     */
    private static ActivityLifecycleHub instance;

    private final Application application;
    private Callback callback;
    /**
     * Started minus stopped screens, never below zero: starting A then B gives 2, stopping A gives
     * 1, stopping B gives 0 and the background call.
     */
    private int startedCount = 0;

    private ActivityLifecycleHub(Application application) {
        this.application = application;
    }

    public static synchronized ActivityLifecycleHub getInstance(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleHub(application);
        }
        return instance;
    }

    /**
     * Events while no callback is set are not stored or replayed later.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void dispatchStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && callback != null) {
            callback.onEnterForeground(application);
        }
    }

    public void dispatchStopped(Activity activity) {
        // A stop without a matching start is ignored, so the count cannot go negative and a later
        // start still sees 1.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0 && callback != null) {
                callback.onEnterBackground(application);
            }
        }
    }

    public void dispatchPaused(Activity activity) {
    }

    public void dispatchSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void dispatchContentChanged(Activity activity) {
    }

    public void dispatchUserInteraction(Activity activity) {
    }

    public void dispatchDestroyed(Activity activity) {
    }
}
