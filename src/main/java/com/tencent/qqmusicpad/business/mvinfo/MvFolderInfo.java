/*
 * Holds the display name and subtitle of a folder of MVs and carries them between components
 * through Android Parcels. The public constructors take the text from a song's artist name, a
 * single title, or a title and subtitle, and each sets count to 0. Only name and subtitle cross a
 * Parcel, written and read in that order.
 */
package com.tencent.qqmusicpad.business.mvinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.entity.song.SongInfo;

public class MvFolderInfo implements Parcelable {
    private int count;
    private String name;
    private String subtitle;

    /**
     * Android's Parcelable machinery uses this to rebuild instances; createFromParcel goes through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<MvFolderInfo> CREATOR = new Parcelable.Creator<MvFolderInfo>() {
        @Override
        public MvFolderInfo createFromParcel(Parcel parcel) {
            return new MvFolderInfo(parcel);
        }

        @Override
        public MvFolderInfo[] newArray(int size) {
            return new MvFolderInfo[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, name then subtitle; changing the order on one
     * side only would swap the two values on the receiving end.
     */
    private void readFromParcel(Parcel parcel) {
        this.name = parcel.readString();
        this.subtitle = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.subtitle);
    }

    /**
     * The artist name fills both name and subtitle; a null song gives empty strings rather than
     * nulls, so the getters return non-null text for this path.
     */
    public MvFolderInfo(SongInfo songInfo) {
        if (songInfo != null) {
            this.name = songInfo.getArtistName();
            this.subtitle = songInfo.getArtistName();
        } else {
            this.name = "";
            this.subtitle = "";
        }
        this.count = 0;
    }

    /** A folder named by its title (the MV list's head), with an empty subtitle. */
    public MvFolderInfo(String name) {
        this.name = name;
        this.subtitle = "";
        this.count = 0;
    }

    /** A folder of MVs given its name and subtitle (an MV theme's or package's title and description). */
    public MvFolderInfo(String name, String subtitle) {
        this.name = name;
        this.subtitle = subtitle;
        this.count = 0;
    }

    private MvFolderInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getName() {
        return this.name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
