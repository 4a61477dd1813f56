/*
 * Fluent builder that collects song identifiers, app name and network type, then hands them to the
 * StreamingArgs constructor; each setter returns this for chaining. Every method here first checks
 * a SwordSwitches bit. If SwordProxy reports the call as supported, the method returns the proxy's
 * result instead of running its own body.
 */
package com.tencent.qqmusic.streaming;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StreamingArgsBuilder {
    private String appName;
    private long id;
    private String mid;
    private int netType;
    private int type;
    /**
     * fromTag and uin have no setter here, so build passes 0 for both, and buildUrl treats 0 as
     * absent; type likewise stays 0.
     */
    private int fromTag = 0;
    private int uin = 0;

    public StreamingArgs build() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 80643);
            if (proxyOneArg.isSupported) {
                return (StreamingArgs) proxyOneArg.result;
            }
        }
        // Nothing is validated here. An empty mid together with id 0 is rejected only later, in
        // buildUrl, and the code hash is computed inside the constructor.
        return new StreamingArgs(this.id, this.mid, this.type, this.fromTag, this.uin, this.netType, this.appName);
    }

    public StreamingArgsBuilder appName(String appName) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(appName, this, 80642);
            if (proxyOneArg.isSupported) {
                return (StreamingArgsBuilder) proxyOneArg.result;
            }
        }
        this.appName = appName;
        return this;
    }

    public StreamingArgsBuilder netType(int netType) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[279] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(netType), this, 80640);
            if (proxyOneArg.isSupported) {
                return (StreamingArgsBuilder) proxyOneArg.result;
            }
        }
        this.netType = netType;
        return this;
    }

    public StreamingArgsBuilder id(long id) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[279] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(id), this, 80634);
            if (proxyOneArg.isSupported) {
                return (StreamingArgsBuilder) proxyOneArg.result;
            }
        }
        this.id = id;
        return this;
    }

    public StreamingArgsBuilder mid(String mid) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[279] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(mid, this, 80635);
            if (proxyOneArg.isSupported) {
                return (StreamingArgsBuilder) proxyOneArg.result;
            }
        }
        // A null or empty mid makes StreamingArgs and buildUrl fall back to the id.
        this.mid = mid;
        return this;
    }
}
