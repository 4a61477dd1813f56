// Stand-in for the TVK video player's video info for its controller view (uicontroller.VideoInfoUI), which the controller's listener hands out: the limited play's time (a, in seconds) and its play and share urls, the video's id and title.
package com.tencent.qqlive.mediaplayer.uicontroller;

public class VideoInfoUI {
    private int limitTime;
    private String limitPlayUrl;
    private String shareUrl;
    private String vid;
    private String title;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The limited play's time in seconds, 0 when the play is not limited. */
    public int a() {
        return limitTime;
    }

    public String getLimitPlayUrl() {
        return limitPlayUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
