/*
 * Process-wide holder for push settings: init stores the application Context and a log listener,
 * and later calls read them back statically. getContext throws until init has run. getPushAction
 * builds an action string from the package name on first use and caches it. DefaultListener
 * forwards log calls to Android Log with a tag prefix, and the broadcast flag and receiver class
 * name are plain settable values.
 */
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Global {
    /**
     * Priorities are distinct bit values, but DefaultListener matches them exactly, so a combined
     * value such as 3 prints nothing.
     */
    public static final int LOG_VERBOSE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 4;
    public static final int LOG_WARN = 8;
    public static final int LOG_ERROR = 16;
    private static final String TAG = "Global";
    private static Context sContext;
    private static String sPushActionString;
    private static GlobalListener sListener = new DefaultListener();
    private static volatile boolean sNotifyPushByBroadcast = false;
    private static volatile String sReceiverClassName = null;

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("Global's Context is NULL, have you call 'Global.init(this)' in your Application ?");
        }
        return sContext;
    }

    public static String getPushAction() {
        // Cached after the first call; for package com.example.app the action is
        // third.party.push.to.com.example.app. Throws like getContext if init was never called.
        if (TextUtils.isEmpty(sPushActionString)) {
            sPushActionString = "third.party.push.to." + getContext().getPackageName();
        }
        return sPushActionString;
    }

    /**
     * @param context  实际的上下文
     * @param listener 请实现 GlobalListener，以监听日志的打印。
     */
    public static void init(Context context, GlobalListener listener) {
        // The application context is kept so the static field does not hold on to a short-lived
        // Activity.
        Global.sContext = context.getApplicationContext();
        // A null listener keeps the current one, which is DefaultListener until replaced.
        Global.sListener = listener == null ? sListener : listener;
    }

    public static GlobalListener getGlobalListener() {
        return sListener;
    }

    public static String getReceiverClassName() {
        return sReceiverClassName;
    }

    public static boolean isNotifyPushByBroadcast() {
        return sNotifyPushByBroadcast;
    }

    public static void setNotifyPushByBroadcast(boolean notifyPushByBroadcast) {
        sNotifyPushByBroadcast = notifyPushByBroadcast;
    }

    public static void setReceiverClassName(String receiverClassName) {
        sReceiverClassName = receiverClassName;
    }

    public interface GlobalListener {
        void onPrintLog(int priority, String tag, String log, Throwable t);
    }

    public static class DefaultListener implements GlobalListener {

        @Override
        public void onPrintLog(int priority, String tag, String log, Throwable t) {
            switch (priority) {
                case LOG_VERBOSE:
                    Log.v("TPush:" + tag, log, t);
                    break;
                case LOG_DEBUG:
                    Log.d("TPush:" + tag, log, t);
                    break;
                case LOG_INFO:
                    Log.i("TPush:" + tag, log, t);
                    break;
                case LOG_WARN:
                    Log.w("TPush:" + tag, log, t);
                    break;
                case LOG_ERROR:
                    Log.e("TPush:" + tag, log, t);
                    break;
            }
        }
    }
}
