// Stand-in for the TVK video player's live program info (live.LiveProgInfo): what the live info CGI tells of a live program (urls, ad and pay flags, times, ids, errors and the video info XML).
package com.tencent.qqlive.mediaplayer.live;

public class LiveProgInfo {
    private int adCount;
    private int adFlag;
    private String[] backupUrls;
    private int errModule;
    private int errType;
    private String liveId;
    private String originalJson;
    private int payFlag;
    private String playUrl;
    private long requestTime;
    private int retCode;
    private long serverTime;
    private int sourceType;
    private int subErrCode;
    private String targetId;
    private String videoInfoXml;

    public int getAdCount() {
        return adCount;
    }

    public int getAdFlag() {
        return adFlag;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }

    public int getErrModule() {
        return errModule;
    }

    public int getErrType() {
        return errType;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getRetCode() {
        return retCode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSubErrCode() {
        return subErrCode;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getVideoInfoXml() {
        return videoInfoXml;
    }
}
