/*
 * Carries a song's ksong entry, a numeric id plus a mid string, which Gson parses and which is
 * parcelled as a nested object of SongInfoGson.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongKSongGson implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the long first and the String second; the Parcel constructor reads them back in
        // that order.
        dest.writeLong(this.id);
        dest.writeString(this.mid);
    }

    public SongKSongGson() {
    }

    protected SongKSongGson(Parcel in) {
        this.id = in.readLong();
        this.mid = in.readString();
    }

    public static final Creator<SongKSongGson> CREATOR = new Creator<SongKSongGson>() {
        public SongKSongGson createFromParcel(Parcel source) {
            return new SongKSongGson(source);
        }

        ;

        public SongKSongGson[] newArray(int size) {
            return new SongKSongGson[size];
        }

        ;
    };

    public long id;
    public String mid;
}
