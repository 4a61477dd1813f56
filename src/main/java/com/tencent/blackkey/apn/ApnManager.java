/*
 * Static facade over one shared NetworkObserver: init creates it, sets it up and starts it, and
 * the query, listener and debug-state methods delegate to it. The type predicates compare the
 * observer's network type code against fixed integers. Every static method except init
 * dereferences the observer, so init must run first, directly or through onCreate, or a
 * NullPointerException follows.
 */
package com.tencent.blackkey.apn;

import android.content.Context;

import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid;

import lifecycle.Keep2;
import lifecycle.LifecycleEvent;

import ki.NetworkChangeListener;
import ki.NetworkObserver;

import org.jetbrains.annotations.NotNull;

@Keep2
public final class ApnManager implements ILifecycleAwareAndroid {
    /**
     * Shared by all callers and replaced on each init.
     */
    private static NetworkObserver mNetworkObserver;

    public static void init(Context context) {
        mNetworkObserver = new NetworkObserver();
        mNetworkObserver.setup(context);
        mNetworkObserver.start(context);
    }

    /**
     * Stops the observer but keeps the reference, so later calls still reach the stopped instance.
     */
    public static void destroy(Context context) {
        mNetworkObserver.stop(context);
    }

    public static Integer getDebugNetState() {
        return mNetworkObserver.getDebugState();
    }

    public static int getNetWorkType() {
        return mNetworkObserver.getNetworkType();
    }

    /**
     * True only for code 1021; each predicate below tests the single value returned by
     * getNetWorkType.
     */
    public static boolean is2GNetWork() {
        return getNetWorkType() == 1021;
    }

    public static boolean is3GNetWork() {
        return getNetWorkType() == 1022;
    }

    public static boolean is4GNetWork() {
        return getNetWorkType() == 1023;
    }

    /**
     * Two codes count here: 1024 or 1025.
     */
    public static boolean is5GNetWork() {
        int type = getNetWorkType();
        return type == 1025 || type == 1024;
    }

    /**
     * Any code other than 1000 counts as available, including codes that no other predicate tests.
     */
    public static boolean isNetworkAvailable() {
        return getNetWorkType() != 1000;
    }

    /**
     * Union of the codes tested by is2GNetWork through is5GNetWork plus 1020, the code
     * isUnknownOperatorNetWork tests; 1030 is not included.
     */
    public static boolean isOperatorsNetWork() {
        int type = getNetWorkType();
        return type == 1021
                || type == 1022
                || type == 1023
                || type == 1024
                || type == 1025
                || type == 1020;
    }

    public static boolean isUnknownOperatorNetWork() {
        return getNetWorkType() == 1020;
    }

    public static boolean isWifiNetWork() {
        return getNetWorkType() == 1030;
    }

    public static void register(NetworkChangeListener listener) {
        mNetworkObserver.addListener(listener);
    }

    public static void setDebugNetState(Integer state) {
        mNetworkObserver.setDebugState(state);
    }

    public static void unRegister(NetworkChangeListener listener) {
        mNetworkObserver.removeListener(listener);
    }

    @Override
    public void onCreate(@NotNull Context context) {
        // The lifecycle create callback runs the static init, replacing any existing observer.
        init(context);
    }

    @Override
    public void onLifeCycle(@NotNull LifecycleEvent lifecycleEvent) {

    }
}
