// Stand-in for the Matrix performance-monitoring SDK: options of the traffic plugin.
package com.tencent.matrix.traffic;

import java.util.ArrayList;
import java.util.List;

public class TrafficConfig {
    public final boolean rxCollect;
    public final boolean txCollect;
    public final boolean dumpStackTrace;
    public final boolean dumpNativeBackTrace;
    private final List<String> ignoreSoFiles = new ArrayList<>();

    public TrafficConfig(boolean rxCollect, boolean txCollect, boolean dumpStackTrace, boolean dumpNativeBackTrace) {
        this.rxCollect = rxCollect;
        this.txCollect = txCollect;
        this.dumpStackTrace = dumpStackTrace;
        this.dumpNativeBackTrace = dumpNativeBackTrace;
    }

    /** Leaves traffic made by this native library out of the figures. */
    public void a(String soName) {
        ignoreSoFiles.add(soName);
    }

    public List<String> getIgnoreSoFiles() {
        return ignoreSoFiles;
    }
}
