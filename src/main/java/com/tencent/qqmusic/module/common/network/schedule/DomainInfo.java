/*
 * Holds one ranked candidate: its key string, score, priority, creation time, and optional source
 * and area labels, which DomainScheduler reads and changes directly through the public fields. The
 * setters and toString each first check a SwordSwitches bit and may return the SwordProxy result
 * instead.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DomainInfo implements Serializable {
    /**
     * New entries start at score 0 and priority 100, inside the ranges the default processors
     * clamp to (-20..20 and 0..200).
     */
    public int score = 0;
    public long createTime = System.currentTimeMillis();
    public int priority = 100;
    public String domain;
    public String source;
    public String area;

    public DomainInfo() {}

    public DomainInfo(String ip) {
        // The argument becomes the domain field, which DomainScheduler uses as the unique map key.
        this.domain = ip;
    }

    public DomainInfo setSource(String source) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1042] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 75544);
            if (proxyResult.isSupported) {
                return (DomainInfo) proxyResult.result;
            }
        }
        this.source = source;
        // Returning this allows chained calls such as new DomainInfo(x).setSource(s).setArea(a).
        return this;
    }

    public DomainInfo setArea(String area) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1043] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(area, this, 75545);
            if (proxyResult.isSupported) {
                return (DomainInfo) proxyResult.result;
            }
        }
        this.area = area;
        return this;
    }

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1043] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75546);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A new SimpleDateFormat is built on each call because that class is not safe to share
        // across threads.
        DateFormat formatter = new SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)", Locale.CHINA);
        return "domain:" + this.domain + " score:" + this.score + " priority:" + this.priority + " source:" + this.source + " area:" + this.area + " createTime:" + formatter.format(new Date(this.createTime));
    }
}
