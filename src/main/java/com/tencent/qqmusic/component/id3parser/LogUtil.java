/*
 * Provides one static Logger tagged id3lib for the whole module and lets callers redirect its
 * output through a Logger.LogProxy.
 */
package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.component.log.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LogUtil {

    /**
     * id3lib模块的日志服务
     */
    public final static Logger logger = new Logger("id3lib");

    public static void setLogProxy(Logger.LogProxy logProxy) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1173] & 1) > 0 && SwordProxy.proxyOneArg(logProxy, null, 76585).isSupported) {
            return;
        }
        // Echoes the new proxy to standard output before handing it to the shared logger.
        System.out.println("id3lib@setLogProxy:" + logProxy);
        logger.setLogProxy(logProxy);
    }

}
