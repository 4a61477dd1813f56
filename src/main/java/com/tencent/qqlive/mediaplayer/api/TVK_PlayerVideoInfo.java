package com.tencent.qqlive.mediaplayer.api;

/**
 * What the player is asked to play: the play type (on demand, live, local url...), the url when
 * one is given, and whether the video is a hot-point clip or plays on a screenshot page.
 */
public class TVK_PlayerVideoInfo {
    private int playType;
    private String url;
    private boolean hotPointVideo;
    private boolean screenShotPage;
    private String vid;
    private String cid;

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
}
