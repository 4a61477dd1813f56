/*
 * Loads the songs of a folder as a Parcelable AsyncLoadList. The FolderInfo is the only state sent
 * through the parcel, as a Serializable. loadLogic creates the handler and a FolderSongQuery for
 * the folder song list URL under lock, then starts the query. When it reports back, onLoadError
 * casts each response to DissInfo and turns every song id string into a SongInfo through
 * SongInfoQuery.convertToSongInfo. The list is delivered at index 0, or releaseFromPlayer is
 * called when there are no responses.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicpad.business.online.query.FolderSongQuery;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class LoadFolderSongList extends AsyncLoadList {

    /**
     * Android rebuilds instances through this CREATOR, which hands the parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LoadFolderSongList> CREATOR = new Parcelable.Creator<LoadFolderSongList>() {

        @Override
        public LoadFolderSongList createFromParcel(Parcel in) {
            return new LoadFolderSongList(in);
        }

        @Override
        public LoadFolderSongList[] newArray(int size) {
            return new LoadFolderSongList[size];
        }
    };

    private FolderSongQuery folderSongQuery;

    private FolderInfo folderInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    public LoadFolderSongList(Parcel source) {
        readFromParcel(source);
    }

    protected void loadLogic(Looper loop) {
        // Handler and query are created together under lock, so code holding the same lock sees
        // both set.
        synchronized (lock) {
            handler = new AsyncLoadList.DefaultTransHandler(loop);
            folderSongQuery = new FolderSongQuery(handler, ServerUrls.folderSongList.getUrl());
            // The folder must be set before startQuery so the request is built for it.
            folderSongQuery.setFolderInfo(folderInfo);
            folderSongQuery.startQuery();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole FolderInfo is serialized; readFromParcel casts it back, so both sides must
        // agree on the type.
        dest.writeSerializable(folderInfo);
    }

    public void readFromParcel(Parcel source) {
        folderInfo = (FolderInfo) source.readSerializable();
    }

    @Override
    public boolean isCancelled() {
        // The query is not parceled, so this stays true on an unparceled copy until loadLogic
        // runs.
        return folderSongQuery == null;
    }

    /** The base's handler calls this on message 2, which the query sends once its answer is in. */
    @Override
    public void onLoadError() {
        // Only state 0 is handled; any other state returns without notifying success or release.
        if (folderSongQuery.getState() == 0) {
            ArrayList<Response> list = folderSongQuery.getResponses();
            if (list != null) {
                ArrayList<SongInfo> songInfos = new ArrayList<SongInfo>();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        // A response that is not a DissInfo throws ClassCastException here, which
                        // the catch below handles.
                        DissInfo info = (DissInfo) list.get(i);
                        for (String id : info.getSongList()) {
                            songInfos.add(SongInfoQuery.convertToSongInfo(new SongIdRequest(id)));
                        }
                    }
                } catch (Exception e) {
                    // The first failure ends the loop, but songs converted before it are still
                    // delivered below.
                    MLog.e("LoadFolderSongList", e);
                }

                notifyLoadSuccess(songInfos, 0);
            } else {
                releaseFromPlayer();
            }
        }
    }

}
