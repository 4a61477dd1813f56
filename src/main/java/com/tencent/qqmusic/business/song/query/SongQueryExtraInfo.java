/*
 * Carries per-query settings and progress alongside a song query: a fromId, a report flag and tag,
 * song and request counts, and the request arguments and state once the query is sent. Instances
 * start from the field defaults. The two factories differ only in fromId, 0 or -1. In
 * createDefault, createUnspecified, setFromId and toString, when a SwordSwitches bit is set and
 * SwordProxy reports the call supported, the proxy's result replaces the code below.
 */
package com.tencent.qqmusic.business.song.query;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongQueryExtraInfo {
    public boolean enableReport = true;
    public int fromId = 0;
    public String reportTag = "";
    public int requestCount = 1;
    public int requestSongSize = 1;
    /** Arguments (JSON text) of the request sent for this query; null before it is sent. */
    public String requestArgs;
    /** Progress of the query: 0 until its request is sent, 1 once sent (SongInfoQueryServer). */
    public int state = 0;

    public static SongQueryExtraInfo createDefault() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[122] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34584);
            if (result.isSupported) {
                return (SongQueryExtraInfo) result.result;
            }
        }
        return new SongQueryExtraInfo();
    }

    public static SongQueryExtraInfo createUnspecified() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[123] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34585);
            if (result.isSupported) {
                return (SongQueryExtraInfo) result.result;
            }
        }
        // Same defaults as createDefault, with fromId set to -1 through the chaining setter.
        return new SongQueryExtraInfo().setFromId(-1);
    }

    public SongQueryExtraInfo setFromId(int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[123] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, this, 34586);
            if (result.isSupported) {
                return (SongQueryExtraInfo) result.result;
            }
        }
        this.fromId = i;
        // Returns this so the setter can be chained after construction, as createUnspecified does.
        return this;
    }

    public void setRequestArgs(String requestArgs) {
        this.requestArgs = requestArgs;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[124] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34594);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Shows only fromId, requestSongSize and requestCount; the report flag, tag, arguments and
        // state are left out.
        return "SongQueryReport{mFromId=" + this.fromId + ", mRequestSongSize=" + this.requestSongSize + ", mRequestCount=" + this.requestCount + '}';
    }
}
