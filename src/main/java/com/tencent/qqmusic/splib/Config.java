/*
 * Holds the settings that Builder fills in before build. The fields are package-private, so
 * Builder writes them directly while other packages read them through the getters. Each getter
 * returns its field unless the SwordSwitches bit and the SwordProxy hook take over, as in Builder.
 * spMonitor and timestampRecordSize have no getter, so only this package reads them.
 */
package com.tencent.qqmusic.splib;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class Config {
    /**
     * Stays null until it is set through Builder, or until Builder.build assigns a
     * DefaultIpcFactory.
     */
    IpcTransactorFactory ipcTransferFactory;
    Logger.LogDelegate logDelegate;
    /**
     * May remain null, because build does not supply a default monitor.
     */
    @Nullable
    ISpMonitor spMonitor;
    SystemSpLoader systemSpLoader;
    /**
     * This default applies when Builder.logLevel is not called.
     */
    int logLevel = 3;
    int timestampRecordSize = 1000;

    /**
     * Builder is the shown creator of instances.
     */
    Config() {
    }

    public IpcTransactorFactory getIpcTransferFactory() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1131] >> 5 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76254)).isSupported) {
            return (IpcTransactorFactory) proxyResult.result;
        }
        return this.ipcTransferFactory;
    }

    public Logger.LogDelegate getLogDelegate() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1131] >> 7 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76256)).isSupported) {
            return (Logger.LogDelegate) proxyResult.result;
        }
        return this.logDelegate;
    }

    public int getLogLevel() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76257)).isSupported) {
            // The proxy result is cast to Integer and unboxed, so a hook must return a non-null
            // Integer.
            return ((Integer) proxyResult.result).intValue();
        }
        return this.logLevel;
    }

    public SystemSpLoader getSystemSpLoader() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1131] >> 6 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76255)).isSupported) {
            return (SystemSpLoader) proxyResult.result;
        }
        return this.systemSpLoader;
    }
}
