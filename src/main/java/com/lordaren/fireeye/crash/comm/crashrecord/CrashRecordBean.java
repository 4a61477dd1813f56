/*
 * Holds one crash record's fields and orders records by recordTime, letting a hot-patch proxy
 * supply the comparison when its switch bit is set.
 */
package com.lordaren.fireeye.crash.comm.crashrecord;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class CrashRecordBean implements Comparable<CrashRecordBean>, Serializable {
    public long uid;
    public String appVersion;
    public String sdkVersion;
    public int flag;
    public long recordTime;
    public long modlueId;
    public String processName;

    @Override
    public int compareTo(CrashRecordBean o) {
        // Hot-patch hook: a registered replacement may supply the result instead
        byte[] switches7 = SwordSwitches.switches7;
        // The proxy is consulted only when the switch array exists and bit 0 of entry 420 is set;
        // otherwise the default ordering runs.
        if (switches7 != null && (switches7[420] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 70561);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Ascending by recordTime, so 100 versus 200 gives -1.
        return Long.compare(this.recordTime, o.recordTime);
    }
}
