// Stand-in for the privacy-compliance monitor SDK: activities report onNewIntent and
// onActivityResult here, and every registered listener is told.
package com.tencent.qmethod.pandoraex.monitor;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.ActivityEventListener;

public final class MethodMonitor {
    private static final CopyOnWriteArrayList<ActivityEventListener> listeners = new CopyOnWriteArrayList<>();

    private MethodMonitor() {
    }

    public static void registerImplClass(ActivityEventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void beforeActivityOnNewIntent(Activity activity, Intent intent) {
        for (ActivityEventListener l : listeners) {
            l.onNewIntent(activity, intent);
        }
    }

    public static void beforeActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : listeners) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
