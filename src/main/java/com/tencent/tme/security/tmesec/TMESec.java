/*
 * Static entry point for host apps. The static initializer loads the native library, and init
 * creates the single manager and queries native init. Each public call first runs verify, which
 * requires the library to be loaded, init to have succeeded and a manager to exist. Token, message
 * and upload calls also require an app key ending in "1120": most throw RuntimeException
 * otherwise, while getEmuaId and getSecretMsg return the bare prefix. When verify fails, string
 * calls return an empty or prefix-only value, boolean checks return false, and callback calls
 * report -3000.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaPrivateProvider;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;
import com.tencent.tme.security.finerprint.TMEEmuaSecProvider;
import com.tencent.tme.security.finerprint.TMESecChannel;
import com.tencent.tme.security.log.TMESecLog;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class TMESec {
    /**
     * Written by the manager's initialize and read by verify. It is volatile so the result is
     * visible across threads.
     */
    protected static volatile boolean isInitSuccess = false;
    protected static boolean isSoLoaded = false;
    protected static AtomicBoolean isDaemon = new AtomicBoolean(false);
    private static volatile TMEAgentManager manager = null;

    /**
     * Double-checked locking on the volatile manager creates it at most once. Later calls, even
     * with a different context, are ignored, and a failed native init is not retried because the
     * manager already exists.
     */
    public static void init(Context context) {
        if (manager != null) {
            return;
        }
        synchronized (TMESec.class) {
            if (manager != null) {
                return;
            }
            manager = new TMEAgentManagerImpl(context);
            manager.initialize();
        }
    }

    public static boolean isRoot() {
        if (!verify()) {
            return false;
        }
        return manager.checkRoot();
    }

    public static boolean isEmu() {
        if (!verify()) {
            return false;
        }
        return manager.checkEmu();
    }

    public static boolean isVA() {
        if (!verify()) {
            return false;
        }
        return manager.checkVirtualApp();
    }

    @Deprecated
    public static boolean secUIAutimatorChecker(Activity activity) {
        if (!verify()) {
            return false;
        }
        return manager.checkAutomatorActivity(activity);
    }

    public static boolean secUIAutomatorChecker(View view) {
        if (!verify()) {
            return false;
        }
        return manager.checkAutomatorView(view);
    }

    public static String getEmuaBlock(final TMEBasicProvider provider) {
        // A null app key makes endsWith throw NullPointerException before the RuntimeException is
        // reached.
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.buildBlockToken(provider);
    }

    public static String getEmua(final TMEEmuaProvider provider) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.buildEmuaToken(provider);
    }

    public static void getEmua(TMEEmuaProvider provider, TMEEmuaCallback callback) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            // The error is delivered through the callback on the caller's thread, while success is
            // delivered from the executor task.
            callback.onError(-3000, TMECode.emuaLibErrorMsg);
            return;
        }
        manager.requestEmua(provider, callback);
    }

    public static String getEmuaEx(TMEEmuaProvider provider) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.buildEmuaTokenAlt(provider);
    }

    public static void getEmuaEx(TMEEmuaProvider provider, TMEEmuaCallback callback) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            callback.onError(-3000, TMECode.emuaLibErrorMsg);
            return;
        }
        manager.requestEmuaAlt(provider, callback);
    }

    public static String getEmuaId(TMEEmuaSecProvider provider) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            return TMECode.tokenPrefix;
        }
        if (!verify()) {
            return TMECode.tokenPrefix + provider.getAppKey() + "_";
        }
        return manager.buildEmuaId(provider);
    }

    public static void uploadFromOutSide(TMEEmuaProvider provider, TMESecChannel uploadChannel) {
        // Accepts only a TMEEmuaPrivateProvider instance, which also rules out null.
        if (!(provider instanceof TMEEmuaPrivateProvider) || uploadChannel == null || !provider.getAppKey().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return;
        }
        // Passes the stored application context rather than a caller-supplied one.
        manager.uploadData(manager.appContext, provider, uploadChannel);
    }

    public static String getSecretMsg(TMEBasicProvider provider, int msgType, String message) {
        if (provider == null || !provider.getAppKey().endsWith("1120")) {
            return TMECode.tokenPrefix;
        }
        if (!verify()) {
            return TMECode.tokenPrefix + provider.getAppKey() + "_";
        }
        return manager.buildSecretMsg(provider, msgType, message);
    }


    static {
        // Runs once, when the class is first initialized. A load failure is only logged and leaves
        // isSoLoaded false, so verify rejects every later call and initialize skips the native
        // query.
        try {
            System.loadLibrary(TMECode.libraryName);
            isSoLoaded = true;
        } catch (Throwable throwable) {
            TMESecLog.logError(TMESecLog.TAG, throwable.getMessage());
            isSoLoaded = false;
        }
    }

    /**
     * Returns null until init has created the manager. TMEBridge.doCommand(int, Object) answers
     * nothing while this is null.
     */
    public static Context getGlobalContext() {
        if (manager == null) {
            return null;
        }
        return manager.appContext;
    }

    private static boolean verify() {
        // All three conditions are checked on every call, and the -1000 error is logged for each
        // rejected call.
        if (!isSoLoaded || !isInitSuccess || manager == null) {
            TMESecLog.logError(TMESecLog.TAG, "ErrNum: -1000" + ",msg :" + TMECode.notInitMsg);
            return false;
        }
        return true;
    }
}
