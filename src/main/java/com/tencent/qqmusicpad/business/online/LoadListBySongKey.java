/*
 * Loads one song from a key, type and revision as a Parcelable AsyncLoadList. loadLogic creates
 * one SOSOSongInfoQuery and runs a query with this object as listener. A single-song result is
 * delivered as a one-element list at index 0, and a null result calls releaseFromPlayer. The
 * parcel carries a placeholder int, then key, type, revision and queryMode.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusicpad.business.song.SOSOSongInfoQuery;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class LoadListBySongKey extends AsyncLoadList implements SOSOSongInfoQuery.SongInfoQueryListener {

    public static final Parcelable.Creator<LoadListBySongKey> CREATOR = new Parcelable.Creator<LoadListBySongKey>() {

        @Override
        public LoadListBySongKey createFromParcel(Parcel in) {
            return new LoadListBySongKey(in);
        }

        @Override
        public LoadListBySongKey[] newArray(int size) {
            return new LoadListBySongKey[size];
        }
    };

    private SOSOSongInfoQuery songQuery;
    public String songKey;
    public int songType;
    public long songRevision;
    private int queryMode = 0;
    
    @Override
    public int describeContents() {
        return 0;
    }

    public LoadListBySongKey(Parcel source) {
        readFromParcel(source);
    }

    /**
     * No checks are made; a null key makes loadLogic do nothing.
     */
    public LoadListBySongKey(String key, int type, long revision) {
        this.songKey = key;
        this.songType = type;
        this.songRevision = revision;
    }

    protected void loadLogic(Looper loop) {

        MLog.d("LoadListByIds", "loadLogic--->1");
        // The query is created once and reused if loadLogic runs again.
        if (songQuery == null) {
            songQuery = new SOSOSongInfoQuery();
            MLog.d("LoadListByIds", "loadLogic--->2");
        }
        // With a null key no query starts, so neither notifyLoadSuccess nor releaseFromPlayer is
        // ever called.
        if (songKey != null) {

            MLog.d("LoadListByIds", "loadLogic--->3");
            // The query is handed this object before query() starts, as well as receiving it as
            // listener.
            songQuery.setSongKey(this);
            songQuery.query(songKey, songType, songRevision, this);
            MLog.d("LoadListByIds", "loadLogic--->4");
        }
    }

    @Override
    public void onSongInfoQueryFinished(long id, SongInfo info) {
        if (info != null) {
            ArrayList<SongInfo> list = new ArrayList<SongInfo>();
            list.add(info);
            notifyLoadSuccess(list, 0);
        } else {
            releaseFromPlayer();
        }
    }

    /**
     * Array results are ignored; only the single-song callback delivers a result.
     */
    @Override
    public void onSongInfoQueryArrayFinished(SongInfo[] songInfos) {
        
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // leading placeholder, always 0
        dest.writeInt(0);
        dest.writeString(songKey);
        dest.writeInt(songType);
        dest.writeLong(songRevision);
        // Write order must match readFromParcel: int, string, int, long, int.
        dest.writeInt(queryMode);
    }

    public void readFromParcel(Parcel source) {
        // skip the leading placeholder
        source.readInt();
        // Read order mirrors writeToParcel; changing one side without the other shifts every later
        // field.
        songKey = source.readString();
        songType = source.readInt();
        songRevision = source.readLong();
        queryMode = source.readInt();
    }

    @Override
    public boolean isCancelled() {
        // Always false: the result comes through onSongInfoQueryFinished, not onLoadError.
        return false;
    }

    @Override
    public void onLoadError() {

    }

}
