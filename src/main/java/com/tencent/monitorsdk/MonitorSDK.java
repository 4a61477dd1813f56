/*
 * Keeps a process-wide singleton that records the Application and tracks the most recently resumed
 * Activity through lifecycle callbacks. getInstance creates the instance once, and its constructor
 * stores sApp and registers the callbacks, so the static lookups rely on getInstance having run
 * first. getCurrentActivity and getCurrentActivityName first use the weak reference set on each
 * resume. When that is empty, they fall back to PhoneUtil queries if the task permission check
 * passes, and otherwise return null or an empty string.
 */
package com.tencent.monitorsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tencent.monitorsdk.tools.ILogUtil;
import com.tencent.monitorsdk.tools.PhoneUtil;
import com.tencent.monitorsdk.tools.VersionUtils;

import java.lang.ref.WeakReference;

public class MonitorSDK {

    public static final ILogUtil ILOGUTIL = ILogUtil.getInstance(true);
    private static final String TAG = ILogUtil.getTAG(MonitorSDK.class);
    /**
     * Set once by getInstance; later calls return this instance and ignore their arguments.
     */
    private static MonitorSDK sdk = null;

    public static int productId = 0;
    public static String version = "";
    public static long uin = 0;
    public static String uuid = "0";
    public static int reportType = 3;
    
    public static Application sApp;
    /**
     * Holds the last resumed Activity weakly so that tracking does not keep it alive; get() can
     * return null after the Activity is collected.
     */
    public static WeakReference<Activity> sWeakActivity;

    private MonitorSDK(Application app, int productId_, String version_) {
        // The static fallbacks pass sApp to PhoneUtil, so it is set before the callbacks are
        // registered.
        sApp = app;
        Log.d("test", "testMonitorSDK");
        initTopActivity();

    }

    /**
     * 获取当前的Activity
     * @return 当前的Activity，无法获取时返回null
     */
    public static Object getCurrentActivity() {
        // Order of preference: the tracked activity, then a PhoneUtil lookup when the task
        // permission check passes, otherwise null.
        if (sWeakActivity != null && sWeakActivity.get() != null) {
            return sWeakActivity.get();
        } else if (PhoneUtil.hasGetTasksPermission(sApp)) {
            Object currentActivity = PhoneUtil.getActivePackageCompatObject(sApp.getApplicationContext());
            if (currentActivity == null) {
                return null;
            } else {
                return currentActivity;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取当前的ActivityName
     * @return 当前Activity的名字，无法获取时返回空字符串
     */
    public static String getCurrentActivityName() {
        if (sWeakActivity != null && sWeakActivity.get() != null) {
            Class<?> cls = sWeakActivity.get().getClass();
            return cls.getSimpleName();
        } else if (PhoneUtil.hasGetTasksPermission(sApp)) {
            String currentActivity = PhoneUtil.getActivePackageCompat(sApp.getApplicationContext());
            if (currentActivity == null) {
                return "";
            } else {
                // Keeps the text after the last '/': "pkg/.Main" gives ".Main", and a string
                // without '/' comes back whole.
                String[] strs = currentActivity.split("/");
                return strs[strs.length - 1];
            }
        } else {
            return "";
        }
    }

    public static MonitorSDK getInstance(Application app, int productId_, String version_) {
        // The lock is taken only while no instance exists, and the second check stops two racing
        // threads from both constructing one.
        if (sdk == null) {
            synchronized (MonitorSDK.class) {
                if (sdk == null) {
                    sdk = new MonitorSDK(app, productId_, version_);
                }
            }
        }
        return sdk;
    }



    private void initTopActivity() {
        // When VersionUtils reports an older platform, no callbacks are registered, sWeakActivity
        // stays null, and only the PhoneUtil fallback can answer.
        if (!VersionUtils.isIceScreamSandwich()) {
            return;
        }

        final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the reference; pause and destroy leave it, so it can point
                // at an activity no longer in front until the next resume or collection.
                sWeakActivity = new WeakReference<>(activity);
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

            }
        };


        sApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

}
