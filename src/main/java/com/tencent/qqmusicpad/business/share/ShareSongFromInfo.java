package com.tencent.qqmusicpad.business.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a shared song was shared from, carried with a ShareMsg across a Parcel. Nothing sets a
 * source yet, so it carries no fields.
 */
public class ShareSongFromInfo implements Parcelable {

    public static final Creator<ShareSongFromInfo> CREATOR = new Creator<ShareSongFromInfo>() {
        @Override
        public ShareSongFromInfo createFromParcel(Parcel in) {
            return new ShareSongFromInfo();
        }

        @Override
        public ShareSongFromInfo[] newArray(int size) {
            return new ShareSongFromInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
