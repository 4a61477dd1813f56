package com.tencent.wns.data;

/**
 * Stand-in for the WNS SDK's push report entry: what happened to one push on this device
 * (copied field by field into the push report request).
 */
public class PushReportItem {
    public int iReportType;
    public String strPushID = "";
    public long iSendTime;
    public long iClientTime;
    public String strTag = "";
    public int iPlatform;
    public int iBlockedReason;
}
