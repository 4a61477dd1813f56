// Stand-in for the TVK video player's net video info (api.TVK_NetVideoInfo): what the CGI tells of a video: its recommended-clip type, title, definitions, play time, exemption and duration.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;

public class TVK_NetVideoInfo {
    /** A recommended clip that the player can be reopened on. */
    public static class RecommadInfo {
    }

    /** A definition the video is served in. */
    public static class DefnInfo {
        private String mDefn;
        private String mDefnName;
        private boolean vip;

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

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    private String mTitle;
    private DefnInfo curDefinition;
    private ArrayList<DefnInfo> definitionList;
    private long playTime;
    private int mExem;
    private long duration;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        this.curDefinition = curDefinition;
    }

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void setDefinitionList(ArrayList<DefnInfo> definitionList) {
        this.definitionList = definitionList;
    }

    /** The allowed play time in seconds. */
    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getmExem() {
        return mExem;
    }

    public void setmExem(int exem) {
        mExem = exem;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
