/*
 * Builds a map from file path to SongInfo for audio rows in the external MediaStore table whose
 * DATE_MODIFIED is later than a given time. Each row passes through a chain of checks before it is
 * kept: supported type, the online-file, size and duration checks of LocalMusicDataManager, file
 * existence, and parent-directory blacklist and validity. The tag comes from the MediaStore title,
 * artist and album when all three are valid, and otherwise is read from the file by TagParser.
 * SongInfoFactory then builds the entry. One lazily created instance is handed out by the static
 * getInstance and by get().
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;
import com.tencent.qqmusicpad.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppContainer;

import dn.TagParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pg.ID3Tag;

public class SongInfoProvider extends AppContainer {
	
	/**
	 * Lazily created shared instance; both static accessors lock on the class, so concurrent first
	 * calls still create only one.
	 */
	private static SongInfoProvider instance = null;
	
	private synchronized static SongInfoProvider getInnerInstance() {
		if(instance == null)
			instance = new SongInfoProvider();
		return instance;
	}
	public synchronized static SongInfoProvider getInstance()
	{
		if(instance == null)
			instance = new SongInfoProvider();
		return instance;
	}
	
	/**
	 * Returns the same shared instance as getInstance, so callers that hold an instance can reach
	 * it.
	 */
	public synchronized SongInfoProvider get()
	{
		return getInnerInstance();
	}
	
	public boolean delSongInfos(ArrayList<String> filePaths)
	{
		return false;
	}
	
	
	/**
	 * content supplies the ContentResolver. lastScanTime is compared directly with DATE_MODIFIED,
	 * so it must use that column's unit. Rows that fail any check are left out rather than
	 * reported.
	 */
	public HashMap<String, SongInfo> getSongInfoFromMediaStore(Context content, long lastScanTime){
		HashMap<String, SongInfo> songInfos = new HashMap<String, SongInfo>();
		String[] sumTab = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
		// Built by concatenation, so passing 0 gives "date_modified>0" and selects every row with
		// a positive modification time.
		String where = MediaStore.Audio.AudioColumns.DATE_MODIFIED + ">" + lastScanTime;
		Cursor cursor = null;
		try {
			cursor = ContactsMonitor.query(content.getContentResolver(),MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sumTab, where, null,null);
			if (cursor != null) {
      			 // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
      			 // never runs and an empty map is returned.
      			 cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                 	String filePath = cursor.getString(columnIndex);
                 	String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                 	String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                 	String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                 	long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                 	long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                 	// The cursor must be advanced before continue; otherwise the loop would read
                 	// the same null-path row forever.
                 	if(filePath == null){cursor.moveToNext(); continue;};
                 	// The type check runs first. Each LocalMusicDataManager call returns true to
                 	// reject the file, hence the negations.
                 	if(FilterUtil.isSupportType(filePath) && !LocalMusicDataManager.getInstance().filterOnlineFile(filePath) && !LocalMusicDataManager.getInstance().filterSize(filePath, size) && !LocalMusicDataManager.getInstance().filterDuration(filePath, duration))
                 	{
                 		File a= new File(filePath);
                 		if(a.exists() && (!FilterUtil.isInBlackList(a.getParent())) && FilterUtil.isDirValid(a.getParent())){
                 			ID3Tag tag = null;
                 			// Any one invalid field among title, artist and album discards all
                 			// three in favour of parsing the file's own tag.
                 			if(!TagParser.isInvalid(title) && !TagParser.isInvalid(artist) && !TagParser.isInvalid(album))
                 			{
                 				tag = new ID3Tag();
                 				tag.setTitle(title);
                 				tag.setArtist(artist);
                 				tag.setAlbum(album);
                 			}
                 			else
                 			{
                 				tag = TagParser.readTag(filePath);
                 			}
                    		SongInfo info = SongInfoFactory.createSongInfo(filePath, duration, tag);
                    		// A null from the factory drops the file. A duplicate path would
                    		// overwrite the earlier entry.
                    		if(info != null)
                    		{
                    			songInfos.put(filePath, info);
                    		}
                 		}
                 	}
                 	cursor.moveToNext();
				}
			}
		} catch (Exception e)
		{
			 e.printStackTrace();
			 // On any exception, the entries collected so far are returned, and the finally block
			 // still closes the cursor.
			 return songInfos;
		}finally {
            if (cursor != null)
            {
                 cursor.close();
            }
        }
		return songInfos;
	}
}
