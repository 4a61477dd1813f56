/*
 * Collects settings into a Config through chained setters and turns them into an SpManager. Each
 * setter writes one field of the shared config and returns this same builder. build checks that a
 * system SP loader was given, fills in a DefaultIpcFactory when no IPC factory was set, sets up
 * Logger from the config, and then constructs the manager. Every method first tests one bit of
 * SwordSwitches.switches7; when that bit is set and SwordProxy reports the call as supported, the
 * proxy's result is returned and the rest of the method is skipped.
 */
package com.tencent.qqmusic.splib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.splib.impl.DefaultIpcFactory;
import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Builder {
    /**
     * build passes this object itself to Logger.setup and to the SpManager constructor, so the
     * setters only take effect through it.
     */
    Config config;

    /**
     * The constructor is package-private, so builders can only be created by code in this package.
     */
    Builder() {
        config = new Config();
    }

    public SpManager build(@NonNull Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1133] & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(context, this, 76265)).isSupported) {
            return (SpManager) proxyResult.result;
        }
        // systemSpLoader is the one setting with no default, so a missing loader fails here with a
        // RuntimeException.
        if (config.systemSpLoader == null) {
            throw new RuntimeException("systemSpLoader must be set!");
        }
        // A default is only filled in when the field is null, so a factory given through
        // ipcTransferFactory is kept; the default is written into config, so getIpcTransferFactory
        // returns it afterwards.
        if (config.ipcTransferFactory == null) {
            config.ipcTransferFactory = new DefaultIpcFactory();
        }
        // Logger is configured from the finished config, including any default factory, before the
        // SpManager is constructed.
        Logger.setup(config);
        return new SpManager(config, context);
    }

    public Builder ipcTransferFactory(IpcTransactorFactory ipcTransferFactory) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 2 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(ipcTransferFactory, this, 76259)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.ipcTransferFactory = ipcTransferFactory;
        return this;
    }

    public Builder logDelegate(@NonNull Logger.LogDelegate logDelegate) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 5 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(logDelegate, this, 76262)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.logDelegate = logDelegate;
        return this;
    }

    /**
     * The level is stored without a range check; if this is never called, Config keeps its default
     * of 3.
     */
    public Builder logLevel(int logLevel) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 4 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(logLevel), this, 76261)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.logLevel = logLevel;
        return this;
    }

    public Builder spMonitor(ISpMonitor spMonitor) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 7 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(spMonitor, this, 76264)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.spMonitor = spMonitor;
        return this;
    }

    public Builder systemSpLoader(SystemSpLoader systemSpLoader) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 3 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(systemSpLoader, this, 76260)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.systemSpLoader = systemSpLoader;
        return this;
    }

    /**
     * Stored as given, with no check for zero or negative values; if this is never called, Config
     * keeps 1000.
     */
    public Builder timestampRecordSize(int timestampRecordSize) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1132] >> 6 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(timestampRecordSize), this, 76263)).isSupported) {
            return (Builder) proxyResult.result;
        }
        config.timestampRecordSize = timestampRecordSize;
        return this;
    }
}
