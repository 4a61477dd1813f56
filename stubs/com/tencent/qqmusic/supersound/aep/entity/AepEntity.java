// Stand-in for the sound-effect SDK's AEP effect entry (supersound.aep.entity.AepEntity): an effect package's id, full name, icon and hot and new flags as the effect list gives them.
package com.tencent.qqmusic.supersound.aep.entity;

import com.google.gson.annotations.SerializedName;

public class AepEntity {
    @SerializedName("sid")
    private int sid;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("icon_others")
    private String iconOthers;
    @SerializedName("hot")
    private int hot;
    @SerializedName("new")
    private int newFlag;

    public int getSid() {
        return sid;
    }

    public String getFullname() {
        return fullname;
    }

    public String getIconOthers() {
        return iconOthers;
    }

    public int getHot() {
        return hot;
    }

    public int getNew() {
        return newFlag;
    }
}
