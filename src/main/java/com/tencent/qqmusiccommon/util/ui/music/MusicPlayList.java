/*
 * Holds a song list with its identity (list id plus owner id), display fields, a current position
 * and an optional AsyncLoadList loader, and moves it across process boundaries as a Parcelable.
 * writeToParcel and readFromParcel depend on one fixed field order, and the current index is
 * wrapped into range through size() both when written and when read back. Equality and hashing use
 * only the list id and owner id, so two lists with different songs but the same pair compare
 * equal.
 */
package com.tencent.qqmusiccommon.util.ui.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.entity.song.SongInfo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayList implements Parcelable {
    public static final Parcelable.Creator<MusicPlayList> CREATOR = new Parcelable.Creator<MusicPlayList>() {
        @Override
        public MusicPlayList createFromParcel(Parcel parcel) {
            return new MusicPlayList(parcel);
        }

        @Override
        public MusicPlayList[] newArray(int i) {
            return new MusicPlayList[i];
        }
    };
    private ArrayList<Integer> indexList;
    private ArrayList<SongInfo> extraSongs;
    private AsyncLoadList loader;
    private ArrayList<SongInfo> songs;
    private int listId;
    private long ownerId;
    private int currentIndex = 0;
    private String name = "";
    private String tag = "";
    private int total = -1;
    private long timestamp = 0;
    /**
     * limited, limitSize and tags are not parceled, so a copy built from a Parcel starts with
     * false, 0 and an empty list.
     */
    private boolean limited = false;
    private int limitSize = 0;
    private CopyOnWriteArrayList<String> tags = new CopyOnWriteArrayList<>();

    public MusicPlayList(int id, long ownerId) {
        this(id, ownerId, null);
    }

    public MusicPlayList(int id, long ownerId, AsyncLoadList loader) {
        this.songs = new ArrayList<>();
        this.listId = id;
        this.ownerId = ownerId;
        setLoader(loader);
    }

    /**
     * Reads in exactly the order writeToParcel writes; existing indexList and extraSongs objects
     * are cleared and refilled rather than replaced, and the index is set last so wrapping uses
     * the restored song count.
     */
    public void readFromParcel(Parcel parcel) {
        this.listId = parcel.readInt();
        this.ownerId = parcel.readLong();
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.total = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.songs.clear();
        this.songs.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        this.loader = (AsyncLoadList) parcel.readParcelable(AsyncLoadList.class.getClassLoader());
        ArrayList<Integer> arrayList = this.indexList;
        if (arrayList != null) {
            arrayList.clear();
            this.indexList.addAll(parcel.readArrayList(Integer.class.getClassLoader()));
        } else {
            this.indexList = parcel.readArrayList(Integer.class.getClassLoader());
        }
        ArrayList<SongInfo> arrayList2 = this.extraSongs;
        if (arrayList2 != null) {
            arrayList2.clear();
            this.extraSongs.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            this.extraSongs = parcel.readArrayList(SongInfo.class.getClassLoader());
        }
        setCurrentIndex(parcel.readInt());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MusicPlayList)) {
            return false;
        }
        MusicPlayList musicPlayList = (MusicPlayList) obj;
        return this.listId == musicPlayList.getListId() && this.ownerId == musicPlayList.getOwnerId();
    }

    /**
     * When limited is set, reports limitSize instead of the real song count, which also changes
     * how wrapIndex folds positions.
     */
    public int size() {
        if (this.limited) {
            return this.limitSize;
        }
        return this.songs.size();
    }

    @Override
    public int hashCode() {
        // Example: ownerId 10 and listId 3 give (10 + 291) * 97 + 3 = 29200; the int cast keeps
        // only the low 32 bits of ownerId.
        return ((((int) this.ownerId) + 291) * 97) + this.listId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.listId);
        parcel.writeLong(this.ownerId);
        parcel.writeString(this.name);
        parcel.writeString(this.tag);
        parcel.writeInt(this.total);
        parcel.writeLong(this.timestamp);
        parcel.writeList(this.songs);
        parcel.writeParcelable(this.loader, i);
        // Null lists are swapped for empty ones before writing so the reading side always receives
        // a list in these slots.
        if (this.indexList == null) {
            this.indexList = new ArrayList<>();
        }
        parcel.writeList(this.indexList);
        if (this.extraSongs == null) {
            this.extraSongs = new ArrayList<>();
        }
        parcel.writeList(this.extraSongs);
        parcel.writeInt(wrapIndex(this.currentIndex));
    }

    public MusicPlayList(Parcel parcel) {
        // songs must exist before readFromParcel runs, because that method clears it before
        // refilling.
        this.songs = new ArrayList<>();
        readFromParcel(parcel);
    }

    public int getListId() {
        return this.listId;
    }

    public long getOwnerId() {
        return this.ownerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLoader(AsyncLoadList asyncLoadList) {
        this.loader = asyncLoadList;
    }

    private int wrapIndex(int i) {
        int size = size();
        // For size 5: 7 gives 12 % 5 = 2, -1 gives 4 and 5 gives 0; an empty list returns the
        // index unchanged, which also avoids dividing by zero.
        return size == 0 ? i : (i + size) % size;
    }

    public void setCurrentIndex(int i) {
        this.currentIndex = wrapIndex(i);
    }
}
