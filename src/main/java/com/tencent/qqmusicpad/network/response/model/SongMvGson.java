/*
 * Holds the MV attached to a song, which Gson reads from JSON and which is parcelled inside
 * SongInfoGson. Only id, vid, name and title pass through a Parcel.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongMvGson implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.vid);
        dest.writeString(this.name);
        dest.writeString(this.title);
    }

    public SongMvGson() {
    }

    /**
     * It is private, but CREATOR can still call it because CREATOR is an anonymous class nested
     * inside SongMvGson.
     */
    private SongMvGson(Parcel in) {
        this.id = in.readLong();
        this.vid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
    }

    public static final Creator<SongMvGson> CREATOR = new Creator<SongMvGson>() {
        public SongMvGson createFromParcel(Parcel source) {
            return new SongMvGson(source);
        }

        ;

        public SongMvGson[] newArray(int size) {
            return new SongMvGson[size];
        }

        ;
    };

    public long id;
    public String vid;
    /** The video type of the song's MV, as the server sends it ("vt"); not parcelled. */
    @com.google.gson.annotations.SerializedName("vt")
    public int mvType;
    /**
     * name and title are private and have no accessors here, so they get values only from Gson,
     * which sets fields by reflection, or from a Parcel.
     */
    private String name;
    private String title;
}
