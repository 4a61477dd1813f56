/*
 * Loads songs from an array of id strings and a starting index, as a Parcelable AsyncLoadList. The
 * ids and index cross the parcel. loadLogic ignores its Looper: it creates one SongInfoQuery and
 * asks it for all ids, with this object as listener. The array callback copies the results into a
 * list and calls notifyLoadSuccess with startIndex, or calls releaseFromPlayer when nothing came
 * back; single-song callbacks do nothing.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class LoadListByIds extends AsyncLoadList implements SongInfoQuery.SongInfoQueryListener {

    public static final Parcelable.Creator<LoadListByIds> CREATOR = new Parcelable.Creator<LoadListByIds>() {

        @Override
        public LoadListByIds createFromParcel(Parcel in) {
            return new LoadListByIds(in);
        }

        @Override
        public LoadListByIds[] newArray(int size) {
            return new LoadListByIds[size];
        }
    };

    private SongInfoQuery songInfoQuery;

    /**
     * Starts as an empty array, so writeToParcel still works when the constructor got null ids.
     */
    private String[] songIds = new String[0];

    private int startIndex = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    public LoadListByIds(Parcel source) {
        readFromParcel(source);
    }

    public LoadListByIds(String[] ids, int startIndex) {
        if (ids == null) {
            // With null ids the object keeps the empty array and startIndex 0.
            return;
        }
        songIds = ids;
        // An index out of range falls back to 0: with 3 ids, 5 or -1 become 0, while 2 stays 2.
        this.startIndex = (startIndex < 0 || startIndex >= songIds.length) ? 0 : startIndex;
    }

    protected void loadLogic(Looper loop) {

        MLog.d("LoadListByIds", "loadLogic--->1");
        // The query is created once and reused if loadLogic runs again.
        if (songInfoQuery == null) {
            songInfoQuery = new SongInfoQuery();
            MLog.d("LoadListByIds", "loadLogic--->2");
        }
        if (songIds != null) {

            MLog.d("LoadListByIds", "loadLogic--->3");
            songInfoQuery.querySongInfos(songIds, this);
            MLog.d("LoadListByIds", "loadLogic--->4");
        }
    }

    @Override
    public void onSongInfoQueryFinished(long id, SongInfo info) {
        // Nothing
    }

    @Override
    public void onSongInfoQueryArrayFinished(SongInfo[] songInfos) {

        // A null or empty result releases the list instead of delivering an empty one.
        if (songInfos == null || songInfos.length <= 0) {
            releaseFromPlayer();
            return;
        }
        SongInfo info;
        ArrayList<SongInfo> list = new ArrayList<SongInfo>();
        for (SongInfo songInfo : songInfos) {
            list.add(songInfo);
        }
        if (startIndex >= 0 && startIndex < list.size()) {
            info = list.get(startIndex);
        }
        notifyLoadSuccess(list, startIndex);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringArray also writes its own length; this extra int lets readFromParcel size the
        // array before readStringArray fills it, which needs a matching length.
        dest.writeInt(songIds.length);
        dest.writeStringArray(songIds);
        dest.writeInt(startIndex);
    }

    public void readFromParcel(Parcel source) {
        songIds = new String[source.readInt()];
        source.readStringArray(songIds);
        startIndex = source.readInt();

    }

    @Override
    public boolean isCancelled() {
        // Always false: results arrive through the listener callbacks, not onLoadError.
        return false;
    }

    @Override
    public void onLoadError() {

    }

}
