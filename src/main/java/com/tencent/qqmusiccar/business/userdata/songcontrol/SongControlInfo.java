/*
 * Carries one song's control fields across a Parcel as a flat run of primitives: a long, an int, a
 * long, then ten ints.
 */
package com.tencent.qqmusiccar.business.userdata.songcontrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The control state of one song as the song-control query returns it: its switches, alert type,
 * pay prices and status, and the try-listen range. Travels in SongControlJsonInfo's parcel.
 */
public class SongControlInfo implements Parcelable {

    public long songId;
    public int switchValue;
    public long switch2;
    public int alert;
    public int payAlbumPrice;
    public int payTrackPrice;
    public int payTrackMonth;
    public int payStatus;
    public int payPlay;
    public int payDownload;
    public int tryBegin;
    public int tryEnd;
    public int trySize;

    /**
     * Parcel uses CREATOR to rebuild instances through the protected constructor. newArray returns
     * an array of the requested size with every slot null.
     */
    public static final Creator<SongControlInfo> CREATOR = new Creator<SongControlInfo>() {
        @Override
        public SongControlInfo createFromParcel(Parcel in) {
            return new SongControlInfo(in);
        }

        @Override
        public SongControlInfo[] newArray(int size) {
            return new SongControlInfo[size];
        }
    };

    /**
     * Leaves every field at zero, for callers that set the public fields directly.
     */
    public SongControlInfo() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Changing the order on
     * one side only shifts every later field, and mixing readLong and readInt misaligns the rest.
     */
    protected SongControlInfo(Parcel in) {
        songId = in.readLong();
        switchValue = in.readInt();
        switch2 = in.readLong();
        alert = in.readInt();
        payAlbumPrice = in.readInt();
        payTrackPrice = in.readInt();
        payTrackMonth = in.readInt();
        payStatus = in.readInt();
        payPlay = in.readInt();
        payDownload = in.readInt();
        tryBegin = in.readInt();
        tryEnd = in.readInt();
        trySize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeInt(switchValue);
        dest.writeLong(switch2);
        dest.writeInt(alert);
        dest.writeInt(payAlbumPrice);
        dest.writeInt(payTrackPrice);
        dest.writeInt(payTrackMonth);
        dest.writeInt(payStatus);
        dest.writeInt(payPlay);
        dest.writeInt(payDownload);
        dest.writeInt(tryBegin);
        dest.writeInt(tryEnd);
        dest.writeInt(trySize);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }
}
