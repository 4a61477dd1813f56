/*
 * Network speed record whose command id is chosen by the caller, or 0 through the protected
 * constructor. Setters add error code, time and url, and report() finishes it.
 */
package com.tencent.qqmusiccommon.statistics;

public class NetSpeedStatistic extends StaticsXmlBuilder {
    protected NetSpeedStatistic() {
        super(0);
    }

    public NetSpeedStatistic(int cmd) {
        super(cmd);
    }

    public void setErrorCode(int errorCode) {
        addValue("err", errorCode);
    }

    public void setTime(long time) {
        addValue("time", time);
    }

    public void setUrl(String url) {
        addString("url", url);
    }

    /** Builds the record and sends it. */
    public void report() {
        EndBuildXml();
    }
}
