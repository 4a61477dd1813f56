/*
 * Pairs a report URL with an int report type and a pinged flag. The flag is false after
 * construction and changes only through setPinged, which AdItem.resetReports uses to clear it.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportItem implements Serializable {

    private static final long serialVersionUID = 5592076173502819895L;

    private int reportType;
    private String url;
    /**
     * Not transient, so a serialized item keeps its pinged state when read back.
     */
    private boolean isPinged;

    public ReportItem(String url, int reportType) {
        this.url = url;
        this.reportType = reportType;
        isPinged = false;
    }

    public int getReportType() {
        return reportType;
    }

    public boolean isPinged() {
        return isPinged;
    }

    public String getUrl() {
        return url;
    }

    public void setPinged(boolean isPinged) {
        this.isPinged = isPinged;
    }

    @Override
    public String toString() {
        return "ReportItem[" + reportType + "-->" + url + "]";
    }

}
