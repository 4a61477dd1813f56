/*
 * Holds a WeChat login reply. It has the same key fields as WXGetMusicIdInfo, plus the WeChat
 * openid, refresh token and unionid. The wxopenid and wxrefresh_token names match the body keys
 * that WXMusicIdRefreshRequest sends. Gson fills the object by field name through the no-argument
 * constructor. Parcel support writes the superclass state and then all seven fields. The order
 * differs from the declaration order: subcode, openid, refresh token, unionid, musicid, key,
 * refresh time. The Parcel constructor reads in exactly that order.
 */
package com.tencent.qqmusic.login.net.response.wxmusickeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.login.musickey.BaseJsonInfo;

public class WXGetKeyInfo extends BaseJsonInfo {

    private int subcode;
    private String music_key;
    private String musicid;
    private String refresh_time;
    private String wxopenid;
    private String wxrefresh_token;
    private String wxunionid;

    public WXGetKeyInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The three WeChat strings are written before the music fields. Any new field must go at
        // the same place here and in the Parcel constructor.
        dest.writeInt(subcode);
        dest.writeString(wxopenid);
        dest.writeString(wxrefresh_token);
        dest.writeString(wxunionid);
        dest.writeString(musicid);
        dest.writeString(music_key);
        dest.writeString(refresh_time);
    }

    protected WXGetKeyInfo(Parcel in) {
        super(in);

        // The reads mirror writeToParcel one for one. Swapping two readString calls would quietly
        // exchange their values, because every one of them is a String.
        this.subcode = in.readInt();
        this.wxopenid = in.readString();
        this.wxrefresh_token = in.readString();
        this.wxunionid = in.readString();
        this.musicid = in.readString();
        this.music_key = in.readString();
        this.refresh_time = in.readString();
    }

    public static final Parcelable.Creator<WXGetKeyInfo> CREATOR = new Parcelable.Creator<WXGetKeyInfo>() {
        @Override
        public WXGetKeyInfo createFromParcel(Parcel source) {
            return new WXGetKeyInfo(source);
        }

        @Override
        public WXGetKeyInfo[] newArray(int size) {
            return new WXGetKeyInfo[size];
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

    public String getWxopenid() {
        return wxopenid;
    }

    public String getWxrefresh_token() {
        return wxrefresh_token;
    }

    public String getWxunionid() {
        return wxunionid;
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

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public void setWxrefresh_token(String wxrefresh_token) {
        this.wxrefresh_token = wxrefresh_token;
    }

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }
}
