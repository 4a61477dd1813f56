/*
 * Forwards Android's application-wide activity lifecycle events to the
 * MtaActivityLifecycleCallback held in its field, passing each activity and bundle unchanged. Each
 * of the seven callbacks delegates directly. Pause and resume first log the activity's simple
 * class name through the shared logger in MtaActivityLifeCycle.
 */
package com.tencent.stat.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks
{

    /**
     * Package-private and unchecked: every callback dereferences it, so it must be assigned before
     * the dispatcher receives its first event.
     */
    MtaActivityLifecycleCallback callback;

    ActivityLifecycleDispatcher()
    {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        callback.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        callback.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        // Logging happens before forwarding, so the entry is written even if the callback throws.
        MtaActivityLifeCycle.logger.b((new StringBuilder()).append("onActivityPaused ").append(activity.getClass().getSimpleName()).toString());
        callback.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        MtaActivityLifeCycle.logger.b((new StringBuilder()).append("onActivityResumed ").append(activity.getClass().getSimpleName()).toString());
        callback.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
        callback.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        callback.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        callback.onActivityStopped(activity);
    }
}
