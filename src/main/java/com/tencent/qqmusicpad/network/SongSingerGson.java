/*
 * Singer record that can be carried in a Parcel. writeToParcel writes id, mid, name, title, type
 * and uin, and the Parcel constructor reads them back in exactly that order, so any field added or
 * moved must change in both places.
 */
package com.tencent.qqmusicpad.network;

import android.os.Parcel;
import android.os.Parcelable;

public class SongSingerGson implements Parcelable {
    public long id;
    public String mid;
    public String name;
    public String title;
    public int type;

    public String uin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.mid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.uin);
    }

    public SongSingerGson() {}

    protected SongSingerGson(Parcel in) {
        this.id = in.readLong();
        this.mid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.uin = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and sized arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SongSingerGson> CREATOR = new Parcelable.Creator<SongSingerGson>() {

        @Override
        public SongSingerGson createFromParcel(Parcel source) {
            return new SongSingerGson(source);
        }

        @Override
        public SongSingerGson[] newArray(int size) {
            return new SongSingerGson[size];
        }
    };

}
