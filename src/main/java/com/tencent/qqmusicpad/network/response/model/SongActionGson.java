/*
 * Holds per-song action values parsed from JSON: a switch value, several int message fields, a
 * long icons value and msgpay. It copies them through a Parcel. The Parcel constructor reads eight
 * values in exactly the order writeToParcel writes them: six ints, one long, then one int. Any
 * added field must go into both methods at the same position.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SongActionGson implements Parcelable {

    public static final Creator<SongActionGson> CREATOR = new Creator<SongActionGson>() {
        public SongActionGson createFromParcel(Parcel inputParcel) {
            return new SongActionGson(inputParcel);
        }

        public SongActionGson[] newArray(int size) {
            return new SongActionGson[size];
        }
    };

    /**
     * switch is a Java keyword, so the JSON key switch is mapped onto switchValue through
     * SerializedName.
     */
    @SerializedName("switch")
    public int switchValue;    //歌曲动作开关
    public int msgid;
    public int alert;
    public int msgshare;
    public int msgfav;
    public int msgdown;
    public long icons;
    public int msgpay;

    public SongActionGson() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outputParcel, int flags) {
        outputParcel.writeInt(switchValue);
        outputParcel.writeInt(this.msgid);
        outputParcel.writeInt(this.alert);
        outputParcel.writeInt(this.msgshare);
        outputParcel.writeInt(this.msgfav);
        outputParcel.writeInt(this.msgdown);
        // icons is the only long in the layout; reading it with readInt would shift every later
        // value.
        outputParcel.writeLong(this.icons);
        outputParcel.writeInt(this.msgpay);
    }

    protected SongActionGson(Parcel inputParcel) {

        switchValue = inputParcel.readInt();
        this.msgid = inputParcel.readInt();
        this.alert = inputParcel.readInt();
        this.msgshare = inputParcel.readInt();
        this.msgfav = inputParcel.readInt();
        this.msgdown = inputParcel.readInt();
        this.icons = inputParcel.readLong();
        this.msgpay = inputParcel.readInt();
    }
}
