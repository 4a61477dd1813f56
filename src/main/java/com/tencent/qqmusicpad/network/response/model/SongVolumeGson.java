/*
 * Holds three doubles for a song's volume, named gain, peak and lra, which Gson parses and which
 * is parcelled as a nested object of SongInfoGson.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongVolumeGson implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Doubles keep their full value through the Parcel. The reader must call readDouble in the
        // same order: gain, peak, lra.
        dest.writeDouble(this.gain);
        dest.writeDouble(this.peak);
        dest.writeDouble(this.lra);
    }

    public SongVolumeGson() {
    }

    protected SongVolumeGson(Parcel in) {
        this.gain = in.readDouble();
        this.peak = in.readDouble();
        this.lra = in.readDouble();
    }

    public static final Creator<SongVolumeGson> CREATOR = new Creator<SongVolumeGson>() {
        public SongVolumeGson createFromParcel(Parcel source) {
            return new SongVolumeGson(source);
        }

        ;

        public SongVolumeGson[] newArray(int size) {
            return new SongVolumeGson[size];
        }

        ;
    };

    public double gain;
    public double peak;
    public double lra;
}
