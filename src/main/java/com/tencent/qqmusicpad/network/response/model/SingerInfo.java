/*
 * Holds one singer's singerID and name along with the pic1, minguin, flag, singermid and buluo
 * values, with bean getters and setters and Parcelable support. The name field keeps whatever was
 * set or parcelled. getName runs it through Base64Util.decode on every read, so the stored value
 * and the returned value differ.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusiccommon.util.Base64Util;

public class SingerInfo extends BaseInfo implements Parcelable {
    private long singerID;
    private String name;
    private String pic1;
    private String minguin;
    private int flag;
    private String singermid;
    private int buluo;

    public SingerInfo() {
    }

    /**
     * Reads in the writer's order: singerID, name, pic1, minguin, flag, buluo, singermid. Here
     * buluo comes before singermid, unlike the field declaration order, so this constructor and
     * writeToParcel must be changed together.
     */
    protected SingerInfo(Parcel in) {
        this.singerID = in.readLong();
        this.name = in.readString();
        this.pic1 = in.readString();
        this.minguin = in.readString();
        this.flag = in.readInt();
        this.buluo = in.readInt();
        this.singermid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.singerID);
        dest.writeString(this.name);
        dest.writeString(this.pic1);
        dest.writeString(this.minguin);
        dest.writeInt(this.flag);
        dest.writeInt(this.buluo);
        dest.writeString(this.singermid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SingerInfo> CREATOR = new Parcelable.Creator<SingerInfo>() {
        public SingerInfo createFromParcel(Parcel source) {
            return new SingerInfo(source);
        }

        public SingerInfo[] newArray(int size) {
            return new SingerInfo[size];
        }
    };

    public long getSingerID() {
        return singerID;
    }

    public void setSingerID(long singerID) {
        this.singerID = singerID;
    }

    /**
     * Decodes on each call with no caching; the field itself is never replaced by the decoded
     * text.
     */
    public String getName() {
        return Base64Util.decode(this.name);
    }

    /**
     * Stores the value unchanged, and getName will decode it later, so this expects the form that
     * Base64Util.decode accepts.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getMinguin() {
        return minguin;
    }

    public void setMinguin(String minguin) {
        this.minguin = minguin;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSingermid() {
        return singermid;
    }

    public void setSingermid(String singermid) {
        this.singermid = singermid;
    }

    public int getBuluo() {
        return buluo;
    }

    public void setBuluo(int buluo) {
        this.buluo = buluo;
    }
}
