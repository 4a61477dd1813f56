/*
 * Keeps a process-wide count of started activities by listening to the application's lifecycle
 * callbacks, and changes the count only while holding the instance's monitor.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the application's started activities, so the count is 0 exactly while no screen of the
 * application is visible.
 */
public class LifecycleTracker {
    public static final LifecycleTracker INSTANCE = new LifecycleTracker();

    private int startedCount;
    private boolean registered;

    private LifecycleTracker() {
    }

    /**
     * Only the first call registers callbacks and later calls return at once, so each start and
     * stop is counted once.
     */
    public synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Each start raises the count and each stop lowers it; with two screens started and
            // one of them stopped, the count is 1.
            @Override public void onActivityStarted(Activity activity) {
                synchronized (LifecycleTracker.this) {
                    startedCount++;
                }
            }

            @Override public void onActivityStopped(Activity activity) {
                synchronized (LifecycleTracker.this) {
                    startedCount--;
                }
            }

            // The remaining callbacks do not affect the count.
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override public void onActivityResumed(Activity activity) {
            }

            @Override public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
