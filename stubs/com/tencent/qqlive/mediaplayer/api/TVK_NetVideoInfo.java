// Stand-in for the TVK video player's net video info (api.TVK_NetVideoInfo): what the video info CGI tells of a video (title, link, duration, definitions, pay and preview state, error), filled by the manager from the CGI answer.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

public class TVK_NetVideoInfo {
    /** A recommended clip that the player can be reopened on. */
    public static class RecommadInfo {
    }

    /** One definition: its code (sd, hd, shd...), its label and whether it is for VIPs. */
    public static class DefnInfo {
        private String mDefn;
        private String mDefnName;
        private int vip;

        public String getmDefn() {
            return mDefn;
        }

        public void setmDefn(String defn) {
            mDefn = defn;
        }

        public String getmDefnName() {
            return mDefnName;
        }

        public void setmDefnName(String defnName) {
            mDefnName = defnName;
        }

        /** 1 when the definition is for VIPs. */
        public int isVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    private String mTitle;
    private String mLnk;
    private String mPLString;
    private int mPLType;
    private int mExem;
    private int duration;
    private long fileSize;
    private int state;
    private int chargeState;
    private int needPay;
    private int pay;
    private int playTime;
    private int prePlayTime;
    private int prePlayCountPerDay;
    private int restPrePlayCount;
    private int danmuState;
    private int retCode;
    private int subErrType;
    private int iretdetailcode;
    private String errInfo;
    private DefnInfo curDefinition;
    private List<DefnInfo> definitionList;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public void setmLnk(String lnk) {
        mLnk = lnk;
    }

    public void setmPLString(String plString) {
        mPLString = plString;
    }

    public void setmPLType(int plType) {
        mPLType = plType;
    }

    public int getmExem() {
        return mExem;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public int isNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public int isPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /** The preview length in seconds; -1 when the whole video may be played. */
    public long getPrePlayTime() {
        return prePlayTime;
    }

    public void setPrePlayTime(int prePlayTime) {
        this.prePlayTime = prePlayTime;
    }

    public void setPrePlayCountPerDay(int count) {
        prePlayCountPerDay = count;
    }

    public void setRestPrePlayCount(int count) {
        restPrePlayCount = count;
    }

    public void setDanmuState(int danmuState) {
        this.danmuState = danmuState;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSubErrType(int subErrType) {
        this.subErrType = subErrType;
    }

    public void setIretdetailcode(int code) {
        iretdetailcode = code;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public void setCurDefinition(DefnInfo definition) {
        curDefinition = definition;
    }

    /** The definitions offered; null until one is added. */
    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void addDefinition(DefnInfo definition) {
        if (definitionList == null) {
            definitionList = new ArrayList<>();
        }
        definitionList.add(definition);
    }
}
