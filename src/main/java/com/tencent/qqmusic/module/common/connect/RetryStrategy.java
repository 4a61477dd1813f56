/*
 * Holds per-request retry settings: connect and send retry counts, a host list and a delay between
 * attempts. getTotalRetries adds them into one attempt budget.
 */
package com.tencent.qqmusic.module.common.connect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RetryStrategy {
    /**
     * 重新连接次数（默认2次）
     */
    public int connectRetries = 2;
    /**
     * 重新发送请求次数（默认2次）
     */
    public int sendRetries = 2;
    /**
     * host池，重试host
     */
    public final List<String> hosts = new ArrayList<>();
    /**
     * 下次重试间隔ms
     */
    public long retryIntervalMillis = 1000L;

    /**
     * A single shared instance; its fields and host list are public and mutable, so any change
     * reaches every user of DEFAULT.
     */
    public static final RetryStrategy DEFAULT = RetryStrategy.create();

    public static RetryStrategy create() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[982] >> 7) & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, null, 75064);
            if (sword.isSupported) {
                return (RetryStrategy) sword.result;
            }
        }
        return new RetryStrategy();
    }

    /**
     * 获取总共可重试次数
     */
    public int getTotalRetries() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[983] & 1) > 0) {
            SwordProxyResult sword = SwordProxy.proxyOneArg(null, this, 75065);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        // Each host adds one attempt. Defaults give 2 + 2 + 0 = 4, and with three hosts the total
        // is 7.
        return this.connectRetries + this.sendRetries + this.hosts.size();
    }
}
