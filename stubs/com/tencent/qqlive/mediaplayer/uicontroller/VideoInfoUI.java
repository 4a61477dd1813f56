// Stand-in for the TVK video player's video info for its controller view (uicontroller.VideoInfoUI), which the controller's listener hands out: the limited play's time (a, in seconds) and its play and share urls, the video's ids, title, play type, user, definitions, play time and duration, and its cast url and name.
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public class VideoInfoUI {
    private int limitTime;
    private String limitPlayUrl;
    private String shareUrl;
    private String vid;
    private String title;
    private String cid;
    private int playType;
    private TVK_UserInfo userInfo;
    private TVK_PlayerVideoInfo playerInfo;
    private DefinitionItem currentDefinition;
    private List<DefinitionItem> definitionList;
    private int playTime;
    private int exem;
    private long duration;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setUserInfo(TVK_UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPlayerInfo(TVK_PlayerVideoInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public DefinitionItem getCurrentDefinition() {
        return currentDefinition;
    }

    public void setCurrentDefinition(DefinitionItem currentDefinition) {
        this.currentDefinition = currentDefinition;
    }

    public void setDefinitionList(List<DefinitionItem> definitionList) {
        this.definitionList = definitionList;
    }

    /** The allowed play time in seconds. */
    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setExem(int exem) {
        this.exem = exem;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The url cast to a DLNA device: the video's own url. */
    public String getDlnaUrl() {
        return playerInfo != null ? playerInfo.getURL() : null;
    }

    /** The name shown on a DLNA device: the video's title. */
    public String getDlnaName() {
        return title;
    }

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
