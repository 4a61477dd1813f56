/*
 * Database write task that puts one or more SongInfo rows into a folder and then refreshes that
 * folder's count, add-song flag and update time. The base WriteDBTask entry points are routed as
 * follows: addDataToDB runs insertSongs, insertFolderToDB runs addSingleSongOnly, deleteDataFromDB
 * runs dispatchWrite, and modifyDataInDB does nothing and returns 0. The write paths return 0 on
 * success and -2 on failure. The songs and folder fields are set once by a constructor and only
 * read afterwards.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 写单个或多个歌曲到歌单
 */
public class WriteDBTask_Song extends WriteDBTask {
	
	private ArrayList<SongInfo> songs = null;// 需要写入db的歌曲

	// 需要写入的歌单
	private ContentValues values = null;
	private FolderInfo folder = null;

	// 没有歌曲时写入所用的参数
	private String songKey = "-1";
	/**
	 * writeWithoutSongs passes these fixed -1 values, and no code in this class assigns them.
	 */
	private long songId = -1;
	private long songType = -1;
	private int songFlag = -1;
	
	public WriteDBTask_Song(UserDBAdapter dbAdapter, int writeDBType, WriteDBCallback callback, FolderInfo folder, ArrayList<SongInfo> songs) {
		super(dbAdapter, writeDBType, callback);
		this.songs = songs;
		this.folder = folder;
	}
	
	/**
	 * Wraps the single song in a one-element list, so every path sees size 1, even when song is
	 * null.
	 */
	public WriteDBTask_Song (UserDBAdapter dbAdapter, int writeDBType, WriteDBCallback callback, FolderInfo folder, SongInfo song) {
		super(dbAdapter, writeDBType, callback);
		this.songs = new ArrayList<SongInfo>();
		this.songs.add(song);
		this.folder = folder;
	}

	@Override
	public int modifyDataInDB() {
		return 0;
	}

	@Override
	public int addDataToDB() {
		return insertSongs();
	}

	@Override
	public int insertFolderToDB() {
		return addSingleSongOnly();
	}

	@Override
	public int deleteDataFromDB() {
		return dispatchWrite();
	}
	
	private int insertSongs() {
		if (songs == null) {
			return -2;
		}
		
		boolean boSuccess = false;
		
		// Collapses priority to 0 or 1 for the single-song write, so priority 0 gives 0 and
		// priority 3 gives 1.
		int flag= priority == 0? 0: 1;

		// Only a list of exactly one song takes the single-song write; an empty or longer list
		// goes to the list write.
		if (songs != null && songs.size() == 1) {//写单个歌曲
			SongInfo song = songs.get(0);
			
			boSuccess = writeSongToFolder(folder, song, flag);

		} else {//写多个歌曲
			boSuccess = writeSongListToFolder(folder, songs);
		}

		boolean result = false;
		if (boSuccess) {
			// The count comes from the folder object as it stands and is not recounted here, and
			// it is written only when the song write succeeded.
			result = updateFolderCount(folder.getCount());
		}
		return result ? 0 : -2;
	}
	
	/**
	 * 写单个歌曲
	 */
	private int addSingleSong() {
		if (songs == null || songs.isEmpty()) {
			return -2;
		}

		SongInfo songInfo = songs.get(0);
		boolean result = writeSongIdToFolder(folder, songInfo.getId(), songInfo.getType());

		return result ? 0 : -2;
	}

	/**
	 * 没有歌曲和歌单时的写入操作
	 */
	private int writeWithoutSongs() {
		return writeSongRecord(songKey, songId, songType, songFlag)
				? 0 : -2;
	}

	
	/**
	 * 更新歌单信息（歌曲数、更新时间）
	 */
	private boolean updateFolderCount(int count) {
		// This local values shadows the field of the same name, and the update is built fresh on
		// each call.
		ContentValues values = new ContentValues();
		values.put("count", count);
		values.put("addsongflag", 1);
		values.put("folder_update_time", folder.getUpdateTime());
		return UserDBAdapter.updateFolder(folder, values);
	}

	/**
	 * 写单个歌曲，成功后更新歌单信息
	 * 返回: 0 成功，-2 失败。
	 */
	private int addSingleSongOnly() {
		if (songs == null || songs.isEmpty()) {
			return -2;
		}

		SongInfo songInfo = songs.get(0);
		// Passes the raw priority, not the 0/1 flag that insertSongs derives.
		boolean result = saveSongToFolder(folder, songInfo,
				priority);
		
		if(result) {
			result = updateFolderCount(folder.getCount());
		}
		return result ? 0 : -2;
	}

	private int addSongsToFolder() {
		if (songs == null) {
			return -2;
		}
		// Rows are written under the current user's uin together with the folder id.
		String uin = UserHelper.getUin();
		boolean flag = UserDBAdapter.insertFolderSongs(uin,folder.getId(),songs);
		return flag?0:-2;
	}
	
	/**
	 * 按歌单和歌曲数分发写入操作
	 */
	private int dispatchWrite() {
		int result;
		// Branch order matters: no folder and no songs comes first, then exactly one song, and
		// everything else goes to the bulk insert, where null songs yields -2.
		if (folder == null && (songs == null || songs.isEmpty())) {// 无歌单且无歌曲
			result = writeWithoutSongs();
		} else if (songs != null && songs.size() == 1) {//写单个歌曲
			result = addSingleSong();
		} else {
			result = addSongsToFolder();
		}

		// The folder update's own result is ignored, so the returned code reflects only the song
		// write.
		if (result == 0) {
			updateFolderCount(folder.getCount());
		}
		
		return result;
	}

}
