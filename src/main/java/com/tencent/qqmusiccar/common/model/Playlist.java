/*
 * Parcelable holder for a playlist's id, title, song count and update time, plus an enum of three
 * built-in playlist kinds that each pair a negative id with a title string resource. The fields
 * are final and are set either by the no-arg defaults or by reading a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order: long, string, int, long.
 */
package com.tencent.qqmusiccar.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccar.R;

public class Playlist implements Parcelable {
    public static enum PlaylistType {
        LastAdded(-1, R.string.playlist_last_added),
        RecentlyPlayed(-2, R.string.playlist_recently_played),
        TopTracks(-3, R.string.playlist_top_tracks);

        public long id;
        public int titleResId;

        PlaylistType(long id, int resId) {
            this.id = id;
            this.titleResId = resId;
        }
    }

    private final long id;
    private final String title;
    private final int songCount;
    private final long updateTime;

    /**
     * The defaults are id -1, an empty title, song count -1 and update time 0.
     */
    public Playlist() {
        id = -1;
        title = "";
        songCount = -1;
        updateTime = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(songCount);
        dest.writeLong(updateTime);
    }

    protected Playlist(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.songCount = in.readInt();
        this.updateTime = in.readLong();
    }

    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor and allocate typed
     * arrays.
     */
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
