package com.tencent.matrix.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Every callback is a no-op, so subclasses override only the events they need.
 */
open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // No need to implement.
    }

    override fun onActivityStarted(activity: Activity) {
        // No need to implement.
    }

    override fun onActivityResumed(activity: Activity) {
        // No need to implement.
    }

    override fun onActivityPaused(activity: Activity) {
        // No need to implement.
    }

    override fun onActivityStopped(activity: Activity) {
        // No need to implement.
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No need to implement.
    }

    override fun onActivityDestroyed(activity: Activity) {
        // No need to implement.
    }


}
