// Stand-in for the MTA statistics SDK (com.tencent.stat): an app-monitor record that the app
// reports; this stand-in sends nothing (see StatService).
package com.tencent.stat;

public class StatAppMonitor implements Cloneable {
    // The fields of the record that the monitor event reports.
    private String interfaceName;
    private long requestSize;
    private long responseSize;
    private int resultType;
    private long duration;
    private int returnCode;
    private int sampling = 1;

    public String getInterfaceName() {
        return interfaceName;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public int getResultType() {
        return resultType;
    }

    public long getDuration() {
        return duration;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getSampling() {
        return sampling;
    }

    @Override
    public StatAppMonitor clone() {
        try {
            return (StatAppMonitor) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
