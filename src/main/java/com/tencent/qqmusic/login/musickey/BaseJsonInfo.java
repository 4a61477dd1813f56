/*
 * Response model with a result code, a message and two long ids. Gson fills it through the
 * SerializedName keys, and it is copied between processes as a Parcelable.
 */
package com.tencent.qqmusic.login.musickey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;

public class BaseJsonInfo extends BaseInfo implements Parcelable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("uid")
    private long uid;
    @SerializedName("uin")
    private long uin;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getUid() {
        return uid;
    }

    public long getUin() {
        return uin;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public BaseJsonInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is code, msg, uin, uid, which differs from the field order; the Parcel
        // constructor must read in this same order or values land in the wrong fields.
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
        parcel.writeLong(this.uin);
        parcel.writeLong(this.uid);
    }

    /**
     * Reads back in writeToParcel's order; it is protected so subclasses can call it from their
     * own Parcel constructors.
     */
    protected BaseJsonInfo(Parcel parcel) {
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        this.uin = parcel.readLong();
        this.uid = parcel.readLong();
    }
}
