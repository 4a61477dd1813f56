/*
 * Lazily creates one shared non-primary tracer that writes files under the flow log prefix, using
 * double-checked locking on a volatile field.
 */
package com.tencent.wns.debug;

public class NetLog extends WnsTracer {

    private static volatile NetLog instance = null;


    protected NetLog() {
        super(false,NET_LOG_PREFIX);
    }

    public static NetLog getInstance() {
        if (instance == null) {
            synchronized (NetLog.class) {
                if (instance == null) {
                    instance = new NetLog();
                }
            }
        }
        return instance;
    }


}
