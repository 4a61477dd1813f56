/*
 * Holds a song's payment and pricing values as seven ints mapped from JSON keys. They are
 * parcelled in declaration order as a nested object of SongInfoGson.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SongPayGson implements Parcelable {
    /**
     * A key absent from the JSON leaves its field at 0, which cannot be told apart from a 0 that
     * the server sent.
     */
    @SerializedName("pay_month")
    public int payMonth;
    @SerializedName("price_track")
    public int priceTrack;
    @SerializedName("price_album")
    public int priceAlbum;
    @SerializedName("pay_play")
    public int payPlay;
    @SerializedName("pay_down")
    public int payDown;
    @SerializedName("time_free")
    public int timeFree;
    @SerializedName("pay_status")
    public int payStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payMonth);
        dest.writeInt(this.priceTrack);
        dest.writeInt(this.priceAlbum);
        dest.writeInt(this.payPlay);
        dest.writeInt(this.payDown);
        dest.writeInt(this.timeFree);
        dest.writeInt(this.payStatus);
    }

    public SongPayGson() {
    }

    /**
     * Each readInt here pairs with the writeInt in the same position in writeToParcel.
     */
    protected SongPayGson(Parcel in) {
        this.payMonth = in.readInt();
        this.priceTrack = in.readInt();
        this.priceAlbum = in.readInt();
        this.payPlay = in.readInt();
        this.payDown = in.readInt();
        this.timeFree = in.readInt();
        this.payStatus = in.readInt();
    }

    public static final Creator<SongPayGson> CREATOR = new Creator<SongPayGson>() {
        public SongPayGson createFromParcel(Parcel source) {
            return new SongPayGson(source);
        }

        ;

        public SongPayGson[] newArray(int size) {
            return new SongPayGson[size];
        }

        ;
    };
}
