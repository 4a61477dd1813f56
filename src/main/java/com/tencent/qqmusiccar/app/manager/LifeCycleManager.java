/*
 * Decides whether the app is in the foreground by counting activities that have been started but
 * not yet stopped, and relays activity lifecycle events to registered listeners. Callers feed
 * events into the dispatch...Inner methods. Start and stop events move the visible count, and only
 * its moves between zero and one fire the application-level foreground and background callbacks. A
 * stop caused by a configuration change sets a flag that silences that stop and the next start, so
 * recreating an activity does not look like leaving and re-entering the app. Listener lists are
 * copied under their own lock and called outside it.
 */
package com.tencent.qqmusiccar.app.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.EdgeUtils;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.utils.Util4Car;
import com.tencent.qqmusiccommon.statistics.beacon.AppLaunchReport;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class LifeCycleManager {
    private static final String TAG = "LifeCycleManager";
    /**
     * Static and shared by every instance; starts true, so isBackground() reports background until
     * the first foreground dispatch reaches the built-in application listener.
     */
    private static boolean mBackground = true;
    private static LifeCycleManager instance;
    /**
     * Monitor used only by getInstance while creating the shared instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Guarded by synchronizing on the list itself; registration rejects null and duplicate
     * entries.
     */
    private final ArrayList<ApplicationCallbacks> mApplicationCallbacks
            = new ArrayList<ApplicationCallbacks>();

    /**
     * Guarded by synchronizing on the list itself; unlike the application list, registration
     * accepts duplicates, and each copy is called once per event.
     */
    private final ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks
            = new ArrayList<ActivityLifecycleCallbacks>();

    private Application app;
    /**
     * Changed only in updateActivityVisibleCount, so only start and stop dispatches move it; with
     * two started activities it is 2, and the background dispatch waits until both have stopped.
     */
    private int mActivityVisibleCount = 0; // Activity可见个数，用作判断应用是否处于后台的依据
    /**
     * Set on each stop to whether the stopped activity is changing configuration, then read and
     * cleared by the next start, so it covers exactly one stop and start pair.
     */
    private boolean mIgnoreActivityVisibleCountChange = false;

    /**
     * Replaced on every resume and never cleared; the weak reference lets the activity be
     * collected, after which getCurrentActivity returns null.
     */
    private WeakReference<Activity> mCurrentActivityRef;

    private HashMap<WeakReference<Activity>, Integer> activities =
            new HashMap<WeakReference<Activity>, Integer>(3);

    /**
     * Built-in listener whose only work is counting creations and destructions into sAcounts; it
     * has no effect until registerActivityLifeCycle() adds it.
     */
    private ActivityLifecycleCallbacks activityLifeCycleCallbacks =
            new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityResumed(final Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    sAcounts--;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    sAcounts++;
                }
            };

    public static boolean isMainActivityInstance = false;

    /**
     * Static count of created minus destroyed activities seen by the built-in listener; it stays 0
     * unless registerActivityLifeCycle() was called, and moves by two per event if that was called
     * twice.
     */
    public static int sAcounts = 0;

    /**
     * Listener for whole-app transitions; both methods receive the Application given to the
     * constructor and run on the thread that delivered the triggering start or stop.
     */
    public interface ApplicationCallbacks {
        /**
         * application回到前台，供观察者时间使用。
         */
        void onApplicationEnterForeground(Application application);

        /**
         * application进入后台，供观察者时间使用。
         */
        void onApplicationEnterBackground(Application application);
    }

    /**
     * Mirrors the platform activity lifecycle callbacks; this class invokes each method only from
     * the matching dispatch...Inner method, in registration order.
     */
    public interface ActivityLifecycleCallbacks {
        /**
         * Another activity is taking focus (this activity is about to be "paused"). Activity 被 Pause 时会被调用。
         *
         * @param activity
         */
        public void onActivityPaused(Activity activity);

        /**
         * Called when the activity is becoming visible to the user. Activity 对用户可见时被调用。
         *
         * @param activity
         */
        public void onActivityStarted(Activity activity);

        /**
         * Called when the activity is no longer visible to the user, because another activity has been resumed and is covering
         * this one. This may happen, for instance, if another activity is started in front of this one, or this one is
         * destroyed.
         *
         * @param activity
         */
        public void onActivityStopped(Activity activity);

        /**
         * Called when the activity will start interacting with the user. At this point your activity is at the top of the
         * activity stack, with user input going to it.
         *
         * @param activity
         */
        public void onActivityResumed(Activity activity);

        /**
         * Called when the activity saves its instance state into the given bundle.
         *
         * @param activity
         */
        public void onActivitySaveInstanceState(Activity activity, Bundle outState);

        /**
         * Perform any final cleanup before an activity is destroyed. This can happen either because the activity is finishing
         * (someone called finish() on it), or because the system is temporarily destroying this instance of the activity to
         * save space. You can distinguish between these two scenarios with the isFinishing() method.
         *
         * @param activity
         */
        public void onActivityDestroyed(Activity activity);

        /**
         * Called when the activity is starting. This is where most initialization should go: calling setContentView(int) to
         * inflate the activity's UI, using findViewById(int) to programmatically interact with widgets in the UI, calling
         * managedQuery(android.net.Uri, String[], String, String[], String) to retrieve cursors for data being displayed,
         * etc.
         *
         * @param activity
         * @param savedInstanceState we can save the activity state in the bundle
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState);
    }

    /**
     * Activity回调方法的默认实现类。利于对Activity声明周期回调的扩展。
     */
    public static class DefaultActivityLifeCycleCallbacks implements ActivityLifecycleCallbacks {

        /**
         * Every method is empty, so a subclass overrides only the events it needs.
         */
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(final Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

    }

    /**
     * The constructor is public while getInstance keeps one shared instance; any extra instance
     * has its own lists and count but shares the static background flag and sAcounts.
     */
    public LifeCycleManager(Application app) {
        this.app = app;
    }

    /**
     * Called last by the built-in foreground handler, after the background flag is cleared and the
     * third-party notices are sent or queued.
     */
    static void handleForegroundEntered() {
        registerMediaButtonWhenInForeground();
    }

    /**
     * In the shown code only the built-in application listener calls this, passing false on
     * entering the foreground and true on entering the background.
     */
    static void updateBackgroundState(boolean isBackground) {
        setBackground(isBackground);
    }

    /**
     * Copies the listeners while holding the list lock and returns null, not an empty array, when
     * none are registered. Callers loop over the copy after the lock is released, so a listener
     * may register or unregister others mid-dispatch without disturbing the loop; such changes
     * apply from the next event.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        synchronized (mActivityLifecycleCallbacks) {
            if (mActivityLifecycleCallbacks.size() > 0) {
                callbacks = mActivityLifecycleCallbacks.toArray();
            }
        }
        return callbacks;
    }

    /**
     * Same snapshot rule as collectActivityLifecycleCallbacks, applied to the application listener
     * list.
     */
    private Object[] collectApplicationCallbacks() {
        Object[] callbacks = null;
        synchronized (mApplicationCallbacks) {
            if (mApplicationCallbacks.size() > 0) {
                callbacks = mApplicationCallbacks.toArray();
            }
        }
        return callbacks;
    }

    /**
     * Runs when the visible count falls to zero outside a configuration change; the log records
     * how many listeners were copied, or null when there were none.
     */
    private void dispatchApplicationEnterBackground() {
        Object[] callbacks = collectApplicationCallbacks();
        MLog.i(TAG, "callbacks2:" + (callbacks == null ? "null" : callbacks.length));
        if (callbacks != null) {
            for (Object obj : callbacks) {
                ((ApplicationCallbacks) obj).onApplicationEnterBackground(app);
            }
        }
    }

    /**
     * Counterpart of the background dispatch, run when the visible count rises from zero outside a
     * configuration change.
     */
    private void dispatchApplicationEnterForeground() {
        Object[] callbacks = collectApplicationCallbacks();
        MLog.i(TAG, "callbacks:" + (callbacks == null ? "null" : callbacks.length));
        if (callbacks != null) {
            for (Object obj : callbacks) {
                ((ApplicationCallbacks) obj).onApplicationEnterForeground(app);
            }
        }
    }

    /**
     * Creates the shared instance lazily, checking before and inside the lock; the Application
     * argument is used only by the call that creates it and is ignored afterwards.
     */
    public static LifeCycleManager getInstance(Application app) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LifeCycleManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * isChangingConfigurations exists from API level 11, as the annotation records; true means the
     * activity is stopping only to be recreated with a new configuration.
     */
    @TargetApi(11)
    private static boolean isActivityConfigChanging(Activity activity) {
        return activity.isChangingConfigurations();
    }

    /**
     * Reads the static flag kept by the built-in application listener; it stays true if
     * registerApplicationCallbacks() was never called.
     */
    public static boolean isBackground() {
        return mBackground;
    }

    /**
     * Returns after an error log while EdgeUtils is not initialized; otherwise registers the media
     * button only when one of the three Util4Car channel checks holds.
     */
    private static void registerMediaButtonWhenInForeground() {
        if (!EdgeUtils.INSTANCE.isInitialized()) {
            MLog.e(TAG, "registerMediaButtonWhenInForeground error because edge is not init");
            return;
        }
        // 部分车机渠道需要注册媒体按钮监听
        if (Util4Car.isChannel10030838Alt()
                || Util4Car.isChannel10049409()
                || Util4Car.isNezhaEp37()) {
            // Any exception from the registration is logged and not rethrown, so it never reaches
            // the foreground listener that called this.
            try {
                MLog.i(TAG, "registerMediaButtonWhenInForeground enter");
                MusicPlayerHelper.getInstance().registerMediaButton(false);
            } catch (Exception e) {
                MLog.e(TAG, "registerMediaButtonWhenInForeground error e = " + e.getMessage());
            }
        }
    }

    private static void setBackground(boolean background) {
        LifeCycleManager.mBackground = background;
    }

    private void updateActivityVisibleCount(boolean isStart, boolean ignoreChange) {
        MLog.i(TAG, "updateActivityVisibleCount mActivityVisibleCount = " + mActivityVisibleCount + ",ignore = " + ignoreChange + ",increase = " + isStart);
        if (isStart) {
            // Post-increment tests the old value: a count of 0 becomes 1 and counts as entering
            // the foreground, while 1 becomes 2 and dispatches nothing. With ignoreChange true the
            // count still moves but nothing is dispatched.
            if (mActivityVisibleCount++ == 0 && !ignoreChange) {
                dispatchApplicationEnterForeground();
            }
        } else {
            // Pre-decrement tests the new value: a count of 1 becomes 0 and counts as entering the
            // background, while 2 becomes 1 and dispatches nothing.
            if (--mActivityVisibleCount == 0 && !ignoreChange) {
                dispatchApplicationEnterBackground();
            }
        }
        MLog.i(TAG, "updateActivityVisibleCount end mActivityVisibleCount = " + mActivityVisibleCount);
    }

    /**
     * Each dispatch...Inner method forwards one event to a snapshot of the activity listeners;
     * only the start and stop methods also move the visible count.
     */
    public void dispatchActivityCreatedInner(Activity activity, Bundle savedInstanceState) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    public void dispatchActivityDestroyedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityDestroyed(activity);
            }
        }
    }

    public void dispatchActivityPausedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityPaused(activity);
            }
        }
    }

    public void dispatchActivityResumedInner(Activity activity) {
        // Recorded before listeners run, so a listener calling getCurrentActivity inside
        // onActivityResumed already gets this activity.
        mCurrentActivityRef = new WeakReference<Activity>(activity);
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityResumed(activity);
            }
        }
    }

    public void dispatchActivitySaveInstanceStateInner(Activity activity, Bundle outState) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    /**
     * The count is updated before listeners are notified, so application callbacks for entering
     * the foreground run ahead of any listener's onActivityStarted.
     */
    public void dispatchActivityStartedInner(Activity activity) {
        MLog.e(TAG, "dispatchActivityStartedInner activity = " + activity.getClass().getName() + ",mIgnoreActivityVisibleCountChange = " + mIgnoreActivityVisibleCountChange);
        updateActivityVisibleCount(true, mIgnoreActivityVisibleCountChange);
        // Clears the flag set by the preceding stop. During a rotation the old activity stops with
        // the flag true and the count drops from 1 to 0 silently; the new one starts with it still
        // true, so the count returns to 1 without a foreground dispatch.
        mIgnoreActivityVisibleCountChange = false;

        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityStarted(activity);
            }
        }
    }

    public void dispatchActivityStoppedInner(Activity activity) {
        // Must be set before the count update so this same stop is judged by it; it stays set
        // until the next start consumes it.
        mIgnoreActivityVisibleCountChange = isActivityConfigChanging(activity);
        MLog.e(TAG, "dispatchActivityStoppedInner activity = " + activity.getClass().getName() + ",mIgnoreActivityVisibleCountChange = " + mIgnoreActivityVisibleCountChange);
        updateActivityVisibleCount(false, mIgnoreActivityVisibleCountChange);
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityLifecycleCallbacks) callbacks[i]).onActivityStopped(activity);
            }
        }
    }

    /**
     * Returns the last resumed activity only while it is still reachable and not finishing; an
     * activity that was paused but not finished is still returned.
     */
    public Activity getCurrentActivity() {
        if (mCurrentActivityRef != null) {
            Activity activity = mCurrentActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Adds the built-in counting listener; calling this twice registers it twice, since the
     * activity list does not reject duplicates.
     */
    public void registerActivityLifeCycle() {
        registerActivityLifecycleCallbacks(activityLifeCycleCallbacks);
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.add(callback);
        }
    }

    /**
     * Registers the built-in application listener; repeated calls add nothing more because the
     * list rejects duplicates. Without this call the background flag never leaves true.
     */
    public void registerApplicationCallbacks() {
        registerApplicationCallbacks(applicationCallbacks);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * calls to be fully removed.
     */
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.remove(callback);
        }
    }

    /**
     * Null is ignored, and removing a listener that is not registered changes nothing.
     */
    public void unregisterApplicationCallbacks(ApplicationCallbacks callback) {
        synchronized (mApplicationCallbacks) {
            if (callback != null) {
                mApplicationCallbacks.remove(callback);
            }
        }
    }

    public void registerApplicationCallbacks(ApplicationCallbacks callback) {
        synchronized (mApplicationCallbacks) {
            // The contains check keeps one entry per listener, so each receives every transition
            // once.
            if (callback != null && !mApplicationCallbacks.contains(callback)) {
                mApplicationCallbacks.add(callback);
            }
        }
    }

    /**
     * Built-in application listener: it updates the shared background flag, reports the state to
     * third parties, and on entering the foreground also tries the media button registration.
     */
    private ApplicationCallbacks applicationCallbacks = new ApplicationCallbacks() {

        @Override
        public void onApplicationEnterForeground(Application application) {
            // Set first so code reading isBackground() during the steps below already sees the
            // foreground state.
            updateBackgroundState(false);
            MLog.i(TAG, "onApplicationEnterForeground");

            DispacherThirdManager.INSTANCE.sendCurrentAppStartActionToWeDrive(); // 进入前台时通知第三方
            // The broadcast reports state 1 on entering the foreground; the background handler
            // reports 2.
            BroadcastSenderCenterForThird.getInstance().updateAppForeground(1); // 上报前后台状态
            // The ThirdManagerProxy notice runs through JobDispatcher.doOnBackground, off the
            // calling thread, so it may finish after handleForegroundEntered below.
            JobDispatcher.doOnBackground(() -> {
                notifyThirdEnterForeground();
            });
            handleForegroundEntered();
        }

        private void notifyThirdEnterBackground() {
            ThirdManagerProxy.INSTANCE.setAppForeground(false); // 通知第三方APP进入后台
        }

        private void notifyThirdEnterForeground() {
            ThirdManagerProxy.INSTANCE.setAppForeground(true); // 通知第三方APP进入前台
        }

        @Override
        public void onApplicationEnterBackground(Application application) {
            // Set first so isBackground() is already true while the remaining notices are sent.
            updateBackgroundState(true);
            MLog.i(TAG, "onApplicationEnterBackground");
            // Launch reporting is switched off once the app leaves the foreground.
            AppLaunchReport.INSTANCE.disableReport(); // 应用启动打点，进入后台后停止上报
            BroadcastSenderCenterForThird.getInstance().updateAppForeground(2); // 上报前后台状态
            // As on the foreground path, the third-party notice goes through JobDispatcher, so it
            // may complete after this method returns.
            JobDispatcher.doOnBackground(() -> {
                notifyThirdEnterBackground();
            });
        }
    };
}
