/*
 * Implements ILog by sending debug, info and error messages through printLog to MLog.i, using a
 * lazily created instance shared across the process. Each method first checks its own bit in
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports isSupported, the method
 * returns (with the proxy's value, where it has one) without running its body. The level label
 * passed to printLog is not part of the output, so all three levels log at info.
 */
package com.tencent.qqmusiccar.common.hotfix;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.hotfix.base.ILog;

public class LogImpl implements ILog {

    /**
     * volatile so the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile LogImpl instance = null;

    private static StringBuffer logBuffer = new StringBuffer();
    private static StringBuffer pendingLog = new StringBuffer();
    /**
     * Each thread gets its own StringBuilder on its first get(), with a starting capacity of 200
     * characters, unless the proxy supplies one.
     */
    private static ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>() {

        @Override
        public StringBuilder initialValue() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[159] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1273);
                if (proxyResult.isSupported) {
                    return (StringBuilder) proxyResult.result;
                }
            }
            return new StringBuilder(200);
        }
    };

    public static LogImpl getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[159] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1274);
            if (proxyResult.isSupported) {
                return (LogImpl) proxyResult.result;
            }
        }
        // Double-checked locking: only the first callers take the class lock, and the second check
        // keeps a racing thread from creating a second instance.
        if (null == instance) {
            synchronized (LogImpl.class) {
                if (null == instance) {
                    instance = new LogImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 输出日志
     */
    private static void printLog(String sign, String tag, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[159] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sign, tag, msg}, null, 1275);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // sign is dropped here; tag and msg go to MLog at info level whatever level the caller
        // asked for.
        MLog.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bits 0, 1 and 2 of switches1[160] gate debug, info and error respectively.
        if (switches1 != null && (switches1[160] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 1281);
            if (proxyResult.isSupported) {
                return;
            }
        }
        printLog("Debug", tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[160] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 1282);
            if (proxyResult.isSupported) {
                return;
            }
        }
        printLog("Info", tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[160] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 1283);
            if (proxyResult.isSupported) {
                return;
            }
        }
        printLog("Error", tag, msg);
    }


}
