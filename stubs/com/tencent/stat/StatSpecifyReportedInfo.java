// Stand-in for the MTA statistics SDK (com.tencent.stat): the app key, channel and version one
// report is sent under in place of the configured ones.
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;
    private String installChannel;
    private String version;
    private boolean important;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isImportant() {
        return important;
    }
}
