/*
 * Loads the fireeye-memory-bitmap native library and initializes ShadowHook once, then lets
 * callers install or remove the native bitmap hook through doHook and doUnHook. The static
 * initialized flag is the gate: hook and unhook reach native code only after init succeeded. Both
 * must then run on the main thread, or assertMainThread throws. Each method first consults
 * SwordSwitches and SwordProxy and skips its own body when the proxy supports the call.
 */
package com.lordaren.fireeye.memory.bitmap;

import android.os.Looper;
import android.util.Log;

import com.bytedance.shadowhook.ShadowHook;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class BitmapProfiler {

    /**
     * True only after the library loaded and ShadowHook.init returned 0; a failed init leaves it
     * false, so a later init tries again.
     */
    private static boolean initialized;

    private static native void doHook(BitmapCreationCallbackHelper callback);

    private static native void doUnHook();

    /**
     * Throws IllegalStateException when not on the main thread; the caller-supplied method name
     * appears only in the message.
     */
    private static void assertMainThread(String methodName) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) >> 5 & 1) > 0) {
            int methodId = 66798;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(methodName, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        if (!isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public static void init() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) & 1) > 0) {
            int methodId = 66793;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        if (initialized) {
            Log.i("BitmapProfiler", "[init] has init");
            return;
        }
        try {
            // The library loads before ShadowHook.init; an UnsatisfiedLinkError or any other
            // Throwable from either step is logged and leaves initialized false.
            System.loadLibrary("fireeye-memory-bitmap");
            int ret = ShadowHook.init();
            // Any nonzero return is treated as failure; the value is logged either way.
            if (ret == 0) {
                initialized = true;
            }
            Log.i("BitmapProfiler", "[init] shadowhook init ret:" + ret);
        } catch (Throwable e) {
            Log.e("BitmapProfiler", "[init] init error", e);
        }
    }

    static boolean isMainThread() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) >> 4 & 1) > 0) {
            int methodId = 66797;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (boolean) proxyMethodResult.result;
            }
        }

        // Compares the current thread by identity with the main Looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void hook(BitmapCreationCallback callback) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) >> 1 & 1) > 0) {
            int methodId = 66794;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(callback, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        if (initialized) {
            assertMainThread("BitmapProfiler.init()");
            // A null callback reaches doHook as a null helper rather than a wrapped one.
            BitmapCreationCallbackHelper helper = callback != null ? new BitmapCreationCallbackHelper(callback) : null;
            doHook(helper);
        } else {
            Log.i("BitmapProfiler", "[hook] so is not loaded or not init.");
        }
    }

    public static void unhook() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) >> 3 & 1) > 0) {
            int methodId = 66796;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        // Without a successful init this logs the same message as hook and calls no native code.
        if (initialized) {
            assertMainThread("BitmapProfiler.unHook()");
            doUnHook();
        } else {
            Log.i("BitmapProfiler", "[hook] so is not loaded or not init.");
        }
    }
}
