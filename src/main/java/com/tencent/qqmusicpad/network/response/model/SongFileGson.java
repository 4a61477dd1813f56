/*
 * Holds a song's media mid plus long values mapped from underscored JSON keys: size_ values per
 * format, a try size, and try begin and end values. These values are copied through a Parcel. The
 * parcel layout is one string followed by thirteen longs in declaration order. The writer and the
 * Parcel constructor must list them the same way, because longs carry no tags and a swapped pair
 * would silently exchange values.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SongFileGson implements Parcelable {
    public static final Creator<SongFileGson> CREATOR = new Creator<SongFileGson>() {
        public SongFileGson createFromParcel(Parcel inputParcel) {
            return new SongFileGson(inputParcel);
        }

        public SongFileGson[] newArray(int size) {
            return new SongFileGson[size];
        }
    };

    /**
     * SerializedName keeps the JSON key names, such as media_mid or size_320mp3, apart from the
     * camel case Java field names.
     */
    @SerializedName("media_mid")
    public String mediaMid;
    @SerializedName("size_24aac")
    public long size24aac;
    @SerializedName("size_48aac")
    public long size48aac;
    @SerializedName("size_96aac")
    public long size96aac;
    @SerializedName("size_128mp3")
    public long size128mp3;
    /**
     * These two fields are spelled size192Aac and size192Ogg with capitals, unlike the other size
     * fields, and must be used by exactly these names.
     */
    @SerializedName("size_192aac")
    public long size192Aac;
    @SerializedName("size_192ogg")
    public long size192Ogg;
    @SerializedName("size_320mp3")
    public long size320mp3;
    @SerializedName("size_ape")
    public long sizeApe;
    @SerializedName("size_flac")
    public long sizeFlac;
    @SerializedName("size_dts")
    public long sizeDts;
    /**
     * The try values sit after the format sizes in both the JSON mapping and the parcel order.
     */
    @SerializedName("size_try")
    public long sizeTry;
    @SerializedName("try_begin")
    public long tryBegin;
    @SerializedName("try_end")
    public long tryEnd;

    public SongFileGson() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every field is written as a plain value, and mediaMid goes first as the
     * only string.
     */
    @Override
    public void writeToParcel(Parcel outputParcel, int flags) {
        outputParcel.writeString(this.mediaMid);
        outputParcel.writeLong(this.size24aac);
        outputParcel.writeLong(this.size48aac);
        outputParcel.writeLong(this.size96aac);
        outputParcel.writeLong(this.size128mp3);
        outputParcel.writeLong(this.size192Aac);
        outputParcel.writeLong(this.size192Ogg);
        outputParcel.writeLong(this.size320mp3);
        outputParcel.writeLong(this.sizeApe);
        outputParcel.writeLong(this.sizeFlac);
        outputParcel.writeLong(this.sizeDts);
        outputParcel.writeLong(this.sizeTry);
        outputParcel.writeLong(this.tryBegin);
        outputParcel.writeLong(this.tryEnd);
    }

    /**
     * Reads mediaMid, then the thirteen longs in the writer's order. For example, the fourth long
     * read is size128mp3, since it was the fourth long written.
     */
    protected SongFileGson(Parcel inputParcel) {

        this.mediaMid = inputParcel.readString();
        this.size24aac = inputParcel.readLong();
        this.size48aac = inputParcel.readLong();
        this.size96aac = inputParcel.readLong();
        this.size128mp3 = inputParcel.readLong();
        this.size192Aac = inputParcel.readLong();
        this.size192Ogg = inputParcel.readLong();
        this.size320mp3 = inputParcel.readLong();
        this.sizeApe = inputParcel.readLong();
        this.sizeFlac = inputParcel.readLong();
        this.sizeDts = inputParcel.readLong();
        this.sizeTry = inputParcel.readLong();
        this.tryBegin = inputParcel.readLong();
        this.tryEnd = inputParcel.readLong();
    }
}
