/*
 * Holds an album's id, mid, name, title and subtitle for a song and copies them through a Parcel.
 * writeToParcel and the Parcel constructor both use the order id, mid, name, title, subtitle. Null
 * strings pass through as null.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongAlbumGson implements Parcelable {

    public static final Creator<SongAlbumGson> CREATOR = new Creator<SongAlbumGson>() {
        public SongAlbumGson createFromParcel(Parcel inputParcel) {
            return new SongAlbumGson(inputParcel);
        }

        public SongAlbumGson[] newArray(int size) {
            return new SongAlbumGson[size];
        }
    };

    public long id;
    public String mid;
    public String name;
    public String title;
    public String subtitle;

    public SongAlbumGson() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outputParcel, int flags) {
        outputParcel.writeLong(this.id);
        outputParcel.writeString(this.mid);
        outputParcel.writeString(this.name);
        outputParcel.writeString(this.title);
        outputParcel.writeString(this.subtitle);
    }

    /**
     * There is no superclass state to read, so the first value in the parcel is the long id,
     * matching the writer.
     */
    protected SongAlbumGson(Parcel inputParcel) {

        this.id = inputParcel.readLong();
        this.mid = inputParcel.readString();
        this.name = inputParcel.readString();
        this.title = inputParcel.readString();
        this.subtitle = inputParcel.readString();
    }
}
