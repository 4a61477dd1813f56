/*
 * Holds the reply to a music-key refresh: a subcode, the new music key, the music id and a refresh
 * time. Gson fills it from JSON whose keys match the field names, using the no-argument
 * constructor. For Parcel transport, the superclass state is written first and then the four
 * fields in a fixed order. The Parcel constructor reads them back in that same order.
 */
package com.tencent.qqmusic.login.net.response.wxmusicidresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.login.musickey.BaseJsonInfo;

public class WXGetMusicIdInfo extends BaseJsonInfo {

    /**
     * Gson maps JSON keys to these field names by default, so renaming a field breaks parsing
     * unless the JSON key changes too.
     */
    private int subcode;
    private String music_key;
    private String musicid;
    private String refresh_time;

    public WXGetMusicIdInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // This write order must stay in step with the reads in the Parcel constructor, or the
        // values land in the wrong fields.
        dest.writeInt(subcode);
        dest.writeString(music_key);
        dest.writeString(musicid);
        dest.writeString(refresh_time);
    }

    /**
     * The superclass must read its part first, to mirror super.writeToParcel.
     */
    protected WXGetMusicIdInfo(Parcel in) {
        super(in);

        this.subcode = in.readInt();
        this.music_key = in.readString();
        this.musicid = in.readString();
        this.refresh_time = in.readString();
    }

    public static final Parcelable.Creator<WXGetMusicIdInfo> CREATOR = new Parcelable.Creator<WXGetMusicIdInfo>() {
        @Override
        public WXGetMusicIdInfo createFromParcel(Parcel source) {
            return new WXGetMusicIdInfo(source);
        }

        @Override
        public WXGetMusicIdInfo[] newArray(int size) {
            return new WXGetMusicIdInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMusic_key() {
        return music_key;
    }

    public String getMusicid() {
        return musicid;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public int getSubcode() {
        return subcode;
    }

    public void setMusic_key(String music_key) {
        this.music_key = music_key;
    }

    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setSubcode(int subcode) {
        this.subcode = subcode;
    }
}
