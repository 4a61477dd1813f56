/*
 * Supplies an application Context: either one stored by setContext or, when none is stored, the
 * Application fetched by reflection from android.app.ActivityThread and cached in a static field.
 * Both methods first test a SwordSwitches bit and may return through SwordProxy instead.
 */
package com.lordaren.statistic.internal.util;

import android.content.Context;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取有效的Context上下文
 */
public class ContextUtil {
    private static Context context;

    /**
     * 获取上下文
     */
    public static Context getContext() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1399] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78399);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        if (context == null) {
            synchronized (ContextUtil.class) {
                // Rechecked under the class lock so that only one of several threads runs the
                // reflective lookup.
                if (context == null) {
                    // 反射获取ActivityThread的方法，取出其中的Context方法
                    try {
                        Class<?> threadClazz = Class.forName("android.app.ActivityThread");
                        // currentActivityThread is static, so the receiver given to invoke is
                        // ignored.
                        Object currentThreadObj = threadClazz.getMethod("currentActivityThread", (Class<?>[])null).invoke(threadClazz, (Object[])null);
                        context = (Context)currentThreadObj.getClass().getMethod("getApplication", (Class<?>[])null).invoke(currentThreadObj, (Object[])null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Still null only if the reflection failed; callers get null after the log.
        if (context == null) {
            Log.e("ContextUtil", "[statistic-sdk] BUG-- Context is NULL!!!");
        }
        return context;
    }

    /**
     * 方便页面自行设置Context
     */
    public static void setContext(Context context) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[0] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 78404).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the passed one, so an Activity is not
        // retained; a null argument leaves any earlier value.
        ContextUtil.context = context.getApplicationContext();
    }
}
