/*
 * Loads an album's songs as a Parcelable AsyncLoadList. Only albumId and albumVersion cross the
 * parcel; the query is rebuilt by loadLogic on the given Looper. When the query reports back,
 * onLoadError merges the per-response song lists into one list and passes it to notifyLoadSuccess
 * at index 0, or calls releaseFromPlayer when there are no responses. isCancelled is true until
 * loadLogic has created the query.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusicpad.business.online.query.AlbumListQuery;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class LoadAlbumList extends AsyncLoadList {

	/**
	 * Android rebuilds instances through this CREATOR, which hands the parcel to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<LoadAlbumList> CREATOR = new Parcelable.Creator<LoadAlbumList>() {

		@Override
		public LoadAlbumList createFromParcel(Parcel in) {
			return new LoadAlbumList(in);
		}

		@Override
		public LoadAlbumList[] newArray(int size) {
			return new LoadAlbumList[size];
		}
	};

	private AlbumListQuery albumQuery;

	private String albumId;

	private long albumVersion;

	@Override
	public int describeContents() {
		return 0;
	}

	public LoadAlbumList(Parcel source) {
		readFromParcel(source);
	}

	protected void loadLogic(Looper loop) {
		// Handler and query are set together under lock, the same lock other holders of it
		// take.
		synchronized (lock) {
			handler = new AsyncLoadList.DefaultTransHandler(loop);
			albumQuery = new AlbumListQuery(handler, albumId);
			albumQuery.startQuery();
		}

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel: string, then long.
		dest.writeString(albumId);
		dest.writeLong(albumVersion);
	}

	public void readFromParcel(Parcel source) {
		albumId = source.readString();
		albumVersion = source.readLong();
	}

	@Override
	public boolean isCancelled() {
		// albumQuery is not parceled, so an unparceled copy reports cancelled until loadLogic
		// runs.
		return albumQuery == null;
	}

	/** The base's handler calls this on message 2, which the query sends once its answer is in. */
	@Override
	public void onLoadError() {
		// Only state 0 is handled; any other state returns without calling notifyLoadSuccess or
		// releaseFromPlayer.
		if (albumQuery.getState() == 0) {
			ArrayList<ArrayList<SongInfo>> list = albumQuery.getResponses();
			if (list != null) {
				ArrayList<SongInfo> songInfos = new ArrayList<SongInfo>();
				try {
					for (int i = 0; i < list.size(); i++) {
						// If an element makes addAll throw, such as a null inner list, the catch
						// logs it and the songs gathered before it are still delivered.
						songInfos.addAll(list.get(i));
					}
				} catch (Exception e) {
					MLog.e("LoadAlbumList", e);
				}

				notifyLoadSuccess(songInfos, 0);
			} else {
				releaseFromPlayer();
			}
		}
	}

}
