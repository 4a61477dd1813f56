package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player is asked to play: the play type (on demand, live, local url...), the url when
 * one is given, and whether the video is a hot-point clip or plays on a screenshot page.
 */
public class TVK_PlayerVideoInfo {
    private int playType;
    private String url;
    private boolean hotPointVideo;
    private boolean screenShotPage;
    private String cid;
    private String vid;
    private String nextCid;
    private String nextVid;
    private String videoName;
    private String playMode;
    private String typeID;
    private String reportExtraInfo;
    private int payType;
    private int playWindowType;
    private int sourceType;
    private boolean drm;
    private boolean needCharge;
    private boolean onlyAudio;
    private boolean miniWindow;
    private final Map<String, String> extraParamsMap = new HashMap<>();
    private final Map<String, String> adRequestParamMap = new HashMap<>();
    private final Map<String, String> reportInfoMap = new HashMap<>();

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getURL() {
        return url;
    }

    public boolean isHotPointVideo() {
        return hotPointVideo;
    }

    public boolean isScreenShotPage() {
        return screenShotPage;
    }

    public String getCid() {
        return cid;
    }

    public String getVid() {
        return vid;
    }

    public String getNextCid() {
        return nextCid;
    }

    public String getNextVid() {
        return nextVid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getReportExtraInfo() {
        return reportExtraInfo;
    }

    public int getPayType() {
        return payType;
    }

    public int getPlayWindowType() {
        return playWindowType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isDrm() {
        return drm;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }

    public boolean isMiniWindow() {
        return miniWindow;
    }

    public Map<String, String> getExtraParamsMap() {
        return extraParamsMap;
    }

    public Map<String, String> getAdRequestParamMap() {
        return adRequestParamMap;
    }

    public Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }
}
