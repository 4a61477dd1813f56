/*
 * Keeps a static in-memory index of local songs grouped by folder, built from the platform media
 * store, and also queries the media store directly by artist and album. updateLocalMusic calls
 * searchDB, which clears and refills mCatalogMusicMap. The synchronized static methods share the
 * class lock, so a synchronized reader never sees the map mid-rebuild. Folder items come from
 * getLocalCatalogItem, artist and album items from getArtistList or getAlbumList passed to
 * makeCatalogItem, and songs from getMuiscList or querySongsByColumn. These song queries keep only
 * songs longer than MIN_DURITION and return nothing when external storage is not mounted.
 */
package com.tencent.qqmusic.activity.local;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.tencent.qqmusic.adapter.MusicChildGridAdapter;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusiccommon.util.Util4Sql;
import com.tencent.utils.L;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalMusicUtils {
	/**
	 * Returned by getCachePath.
	 */
	public static final String CACHE_MUSIC_PATH = "/mnt/sdcard/qqmuischd/song/";

	/**
	 * MediaStore durations are in milliseconds, so this keeps songs longer than 30 seconds.
	 */
	public static final int MIN_DURITION = 30000;

	/**
	 * Keys are folder paths ending in a slash; values are that folder's songs in query order. Read
	 * and written only under the class lock.
	 */
	private static HashMap<String, ArrayList<MusicService.PlayerItem>> mCatalogMusicMap = new HashMap<String, ArrayList<MusicService.PlayerItem>>();// 用于本地音乐管理
	private static final String SUFIX = "首";
	
	
	/**
	 * Not synchronized itself: the folder list and each count are read in separate locked calls.
	 */
	public static List<MusicChildGridAdapter.Item> getLocalCatalogItem() {
		ArrayList<String> catalogList = getCatlogList();
		ArrayList<Integer> musicsSizeList = new ArrayList<Integer>();
		for (int i = 0; i < catalogList.size(); i++) {
			String catalog = catalogList.get(i);
			musicsSizeList.add(getCatlogMuiscNum(catalog));
		}

		return makeCatalogItem(catalogList, musicsSizeList);
	}

	/**
	 * musicsSizeList may be null, which gives empty count text; otherwise it needs at least as
	 * many entries as catalogList, matched by index. For example, folder "/mnt/sdcard/music/" with
	 * count 12 becomes title "music" and text "12" plus SUFIX, and keeps the full path as item
	 * data.
	 */
	public static List<MusicChildGridAdapter.Item> makeCatalogItem(ArrayList<String> catalogList,
			ArrayList<Integer> musicsSizeList) {
		List<MusicChildGridAdapter.Item> lstItem = new ArrayList<MusicChildGridAdapter.Item>();
		int cataLogCount = catalogList.size();
		for (int i = 0; i < cataLogCount; i++) {
			String catalog = catalogList.get(i);
			String title = getTitleFromCatlog(catalog);
			String text = "";
			if (musicsSizeList != null)
				text = String.valueOf(musicsSizeList.get(i)) + SUFIX;

			lstItem.add(new MusicChildGridAdapter.Item("", title, text, catalog));
		}
		return lstItem;
	}

	public static String getCachePath() {
		return CACHE_MUSIC_PATH;
	}

	public static synchronized int getCatlogNum() {
		return mCatalogMusicMap.size();
	}

	/**
	 * A folder that is not in the index counts as zero.
	 */
	public static synchronized int getCatlogMuiscNum(String catlog) {
		if (!mCatalogMusicMap.isEmpty() && mCatalogMusicMap.containsKey(catlog)) {
			return mCatalogMusicMap.get(catlog).size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the index's own list for a known folder, so a caller's changes show up in the index;
	 * unknown folders get a new empty list.
	 */
	public static synchronized ArrayList<MusicService.PlayerItem> getMuiscList(String catlog) {
		if (!mCatalogMusicMap.isEmpty() && mCatalogMusicMap.containsKey(catlog))
			return mCatalogMusicMap.get(catlog);
		else
			return new ArrayList<MusicService.PlayerItem>();
	}

	public static synchronized ArrayList<String> getCatlogList() {
		if (mCatalogMusicMap.isEmpty()) {
			return new ArrayList<String>();
		} else {
			// Copies the keys, so callers can iterate while the map is rebuilt; the order follows
			// the HashMap, not the paths.
			return new ArrayList<String>(mCatalogMusicMap.keySet());
		}
	}

	public static synchronized String[] getCatalogArray() {
		if (mCatalogMusicMap.isEmpty()) {
			return new String[0];
		} else {
			String[] catalogList = mCatalogMusicMap.keySet().toArray(
					new String[mCatalogMusicMap.keySet().size()]);
			return catalogList;
		}
	}

	/**
	 * Takes the last non-empty path segment. "/mnt/sdcard/music/" splits to "", "mnt", "sdcard",
	 * "music" because split drops trailing empty strings, giving "music". Null, empty, or "/"
	 * (which splits to no elements) keep the default title.
	 */
	public static String getTitleFromCatlog(String catalog) {
		String result = "未命名";
		if (!TextUtils.isEmpty(catalog)) {
			String[] cats = catalog.split("/");
			if (cats.length > 0) {
				result = cats[cats.length - 1];
			}
		}
		return result;
	}

	/**
	 * Rebuilds the whole index while holding the class lock for the entire query, so other
	 * synchronized calls wait; the elapsed milliseconds are logged.
	 */
	public static synchronized void updateLocalMusic(Context context) {
		long time1 = System.currentTimeMillis();
		String where = "duration > " + MIN_DURITION;
		LocalMusicUtils.searchDB(context, where, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		long time2 = System.currentTimeMillis();
		L.E("LocalMusicUtils", "updateLocalMusic time:" + (time2 - time1));
	}

	/**
	 * 创建HashMap<"目录名", ArrayList<MusicService.PlayerItem>>，遍历本地音乐库。
	 * 
	 * @param context
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序方式
	 */
	public static synchronized void searchDB(Context context, String where, String order) {
		Cursor c = null;
		String[] projection = { BaseColumns._ID, MediaColumns.TITLE, AudioColumns.ARTIST,
				AudioColumns.ALBUM, AudioColumns.ALBUM_ID, MediaColumns.DATA };
		// Cleared first, so an unmounted card, a null cursor or a failure part-way leaves the
		// index empty or partial.
		mCatalogMusicMap.clear();
		try {
			if (isSdcardMounted()) {
				c = context.getContentResolver().query(
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where,
						null, order);

				if (c != null) {
					c.moveToFirst();
					int count = c.getCount();
					for (int i = 0; i < count; i++) {
						// Column indexes follow the projection order; 5 is the file path.
						String path = c.getString(5);
						// Keeps everything up to and including the last slash:
						// "/mnt/sdcard/music/a.mp3" gives 18 and the folder "/mnt/sdcard/music/".
						int idx = path.lastIndexOf("/") + 1;
						String catalog = path.substring(0, idx);
						
						MusicService.PlayerItem tmpItem = new MusicService.PlayerItem(
								String.valueOf(c.getInt(0)),
								"LOCAL",
								c.getString(1), c.getString(2), c.getString(3),
								c.getString(4), c.getString(5), "");

						// The first song of a folder creates its list, and later songs append to
						// that same list.
						if (!mCatalogMusicMap.containsKey(catalog)) {
							ArrayList<MusicService.PlayerItem> tmpList = new ArrayList<MusicService.PlayerItem>();
							tmpList.add(tmpItem);
							mCatalogMusicMap.put(catalog, tmpList);
						} else {
							ArrayList<MusicService.PlayerItem> tmpList = mCatalogMusicMap
									.get(catalog);
							tmpList.add(tmpItem);
							mCatalogMusicMap.put(catalog, tmpList);
						}
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			L.E("LocalMusicUtils", "updateLocalMusic exception" + e.toString());
		}

		// Closed outside the try, so the cursor is also released after an exception.
		if (c != null) {
			c.close();
		}
	}

	/**
	 * 获取本地歌曲的专辑图片
	 * 
	 * @param musicId
	 *            歌曲id
	 * @param albumId
	 *            专辑id
	 */
	public static Bitmap getLocalMusicPic(Context context, String musicId, String albumId) {
		Bitmap bm = null;
		try {
			// Tries the artwork attached to the song itself first.
			Uri uri = Uri
					.parse("content://media/external/audio/media/" + musicId + "/albumart");
			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd);
				pfd.close();
			}
			// Falls back to the album's artwork by album id; a non-numeric id throws in
			// Long.valueOf, which is caught and yields null.
			if (bm == null) {
				Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
				Uri uri1 = ContentUris.withAppendedId(sArtworkUri, Long.valueOf(albumId));
				pfd = context.getContentResolver().openFileDescriptor(uri1, "r");
				if (pfd != null) {
					FileDescriptor fd = pfd.getFileDescriptor();
					bm = BitmapFactory.decodeFileDescriptor(fd);
					pfd.close();
				}
			}
		} catch (Exception ex) {
			L.E("LocalMusicUtils", "get localmusicPic exception:" + ex.toString());
		}
		return bm;
	}

	public static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Broadcasts a scan request for one existing regular file while the card is mounted, and
	 * returns whether it was sent; it shares the class lock with the index methods.
	 */
	public static synchronized boolean scanSingleFile(Context context, String filePath) {
		File f = new File(filePath);
		if (LocalMusicUtils.isSdcardMounted() && f.isFile()) {
			Uri data = Uri.parse("file://" + filePath);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
			context.sendBroadcast(intent);
			return true;
		}
		return false;
	}
	public static void asynRemoveNotify(final Context context, final String path)
	{	
		
	
		new Thread()
    	{
    		 @Override
    		public void run()
    		{
    			  // The path is passed as bound arguments: an exact match for a file, and a
    			  // LIKE with escaped wildcards for the entries under a folder.
    			  String filePath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    			  // For example, "/mnt/sdcard/music/" becomes "/mnt/sdcard/music", which deletes
    			  // that exact entry and every entry whose path starts with "/mnt/sdcard/music/";
    			  // the ESCAPE clause makes backslash the escape character in the LIKE pattern.
    			  String escaped = Util4Sql.escapeLike(filePath);
                  String where = MediaStore.Audio.Media.DATA + " = ? OR "
                          + MediaStore.Audio.Media.DATA + " LIKE ? ESCAPE '\\'";
                  context.getContentResolver()
                          .delete(
                                  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                  where, new String[] { filePath, escaped + "/%" });
                  
    	
                  // Rebuilds the index after the delete so folder counts reflect the removal.
                  updateLocalMusic(context);
    
    		}
    	}.start();
     }
	/**
	 * Fills songNum in step with the returned names; for a null songNum a local list is used, so
	 * the counts do not reach the caller.
	 */
	public static ArrayList<String> getArtistList(Context context, ArrayList<Integer> songNum) {
		if (songNum == null) {
			songNum = new ArrayList<Integer>();
		}
		songNum.clear();
		return queryColumn(context, MediaStore.Audio.AudioColumns.ARTIST, songNum);
	}

	public static ArrayList<String> getAlbumList(Context context, ArrayList<Integer> songNum) {
		if (songNum == null) {
			songNum = new ArrayList<Integer>();
		}
		songNum.clear();
		return queryColumn(context, MediaStore.Audio.AudioColumns.ALBUM, songNum);
	}

	private static ArrayList<String> queryColumn(Context context, String columnName,
			ArrayList<Integer> songNum) {
		ArrayList<String> columnList = new ArrayList<String>();
		// The second column is the number of songs in each group.
		String[] proj = new String[] { columnName, " count(" + BaseColumns._ID + ")" };
		// Relies on the query builder wrapping the selection in parentheses, so the inner ") GROUP
		// BY (" turns the rest into a grouping: "(duration > 30000) GROUP BY (artist)".
		String selection = AudioColumns.DURATION + " > " + MIN_DURITION + ") GROUP BY ("
				+ columnName;
		String order = columnName + " DESC";
		Cursor c = null;

		try {
			if (isSdcardMounted()) {
				c = context.getContentResolver().query(
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
						selection, null, order);
				if (c != null) {
					c.moveToFirst();
					int count = c.getCount();
					for (int i = 0; i < count; i++) {
						String column = c.getString(0);
						int num = c.getInt(1);
						// A null or empty name is skipped together with its count, so the two
						// lists stay aligned by index.
						if (!TextUtils.isEmpty(column)) {
							columnList.add(column);
							songNum.add(num);
						}
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			L.E("LocalMusicUtils", "queryColumn exception" + e.toString());
			e.printStackTrace();
		}
		if (c != null) {
			c.close();
		}
		return columnList;
	}

	public static ArrayList<MusicService.PlayerItem> getSongsByArtist(Context context, String artistName) {
		return querySongsByColumn(context, MediaStore.Audio.AudioColumns.ARTIST, artistName);
	}

	public static ArrayList<MusicService.PlayerItem> getSongsByAlbum(Context context, String albumName) {
		return querySongsByColumn(context, MediaStore.Audio.AudioColumns.ALBUM, albumName);
	}

	/**
	 * Returns an empty list when storage is unmounted, nothing matches, or the query fails.
	 */
	private static ArrayList<MusicService.PlayerItem> querySongsByColumn(Context context, String columnName,
			String queryName) {
		Cursor c = null;
		ArrayList<MusicService.PlayerItem> songList = new ArrayList<MusicService.PlayerItem>();
		try {
			if (isSdcardMounted()) {
				String[] projection = { BaseColumns._ID, MediaColumns.TITLE, AudioColumns.ARTIST,
						AudioColumns.ALBUM, AudioColumns.ALBUM_ID, MediaColumns.DATA };
				// The name is bound as an argument, so quotes in an artist or album name need no
				// escaping.
				String where = AudioColumns.DURATION + " > " + MIN_DURITION + " AND " + columnName
						+ "=?";
				String order = columnName + " DESC";
				c = context.getContentResolver().query(
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where,
						new String[] { queryName }, order);
				if (c != null) {
					c.moveToFirst();
					int count = c.getCount();
					for (int i = 0; i < count; i++) {
						// Built the same way as in searchDB, with the media id as text and the
						// source "LOCAL".
						MusicService.PlayerItem tmpItem = new MusicService.PlayerItem(String.valueOf(c.getInt(0)), "LOCAL",
								c.getString(1), c.getString(2), c.getString(3), c
										.getString(4), c.getString(5), "");
						songList.add(tmpItem);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			L.E("LocalMusicUtils", "querySongsByColumn exception" + e.toString());
			e.printStackTrace();
		}
		if (c != null) {
			c.close();
		}
		return songList;
	}
}
