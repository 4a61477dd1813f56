/*
 * Builds SongInfo objects for local files and MediaInfo objects from media-store cursor rows.
 * createSongInfoByUri parses the file's tag and gives the song a fresh id from the static counter
 * mMinLocalFileID. When artist or album is a placeholder, it fills them from the file name,
 * depending on the folder the file sits in. The counter must be loaded with loadMinLocalFileID
 * before ids are issued and saved with saveMinLocalFileID so that later runs continue after the
 * last id. getMediaInfo copies one cursor row into an ExtendMediaInfo.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.text.TextUtils;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.local.MediaInfo;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;

import parser.TagParser;

import appstate.LocalFileIdStore;

import song.SongInfoBuilder;

import id3.ID3Tag;

public class SongInfoFactory {
	private static final String TAG = "SongInfoFactory";

	private static final String BAIDU_DIR = "Baidu_music/download";
	private static final String KUGOU_DIR = "kgmusic/download";
	private static final String NETEASE_DIR = "netease/cloudmusic/Music";
	private static final String DUOMI_DIR = "DUOMI/down";
	private static final String KUWO_DIR = "KuwoMusic/music";
	private static final String TT_DIR = "ttpod/song";
	private static final String XIAMI_DIR = "";

	/**
	 * Last id handed out. It is shared by every builder method here and advanced only through
	 * incMinLocalFileID.
	 */
	private static long mMinLocalFileID;

	/**
	 * The tag argument only decides whether the file name is used for a repair; the stored tag is
	 * parsed again from path. Duration is set after createSongInfoByUri, which writes 0.
	 */
	public static SongInfo createSongInfo(String path, long duration, ID3Tag tag) {
		SongInfo info = createSongInfoByUri(path, needFixID3(tag));
		if (info != null) {
			info.setDuration(duration);
		}
		return info;
	}

	/**
	 * 判断ID3 是否需要修复
	 */
	private static boolean needFixID3(ID3Tag id3) {
		if (id3 != null) {
			// Only these placeholder artist and album values trigger a repair, and a null tag
			// never does.
			if ("未知歌手".equals(id3.getArtist()) || "未知专辑".equals(id3.getAlbum())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 修复ID3 的信息
	 * 
	 * @param path
	 * @param id3
	 */
	private static void fixID3(String path, ID3Tag id3) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// Takes the text between the last slash and the last dot. If the only dot comes before the
		// last slash, substring throws, and createSongInfoByUri catches that and returns null.
		int startIndex = path.lastIndexOf("/");
		int endIndex = path.lastIndexOf(".");
		String fileName = path.substring(startIndex + 1, endIndex);
		String[] nameSplit = TextUtils.split(fileName, "-");
		if (nameSplit != null) {
			// Only names with 2 or 4 dash-separated parts are used, and the folder decides which
			// part is which. The first directory checked puts the artist at index 1; the second
			// puts the artist at 0 and the album at 1; the next three put only the artist at 0;
			// any other folder changes nothing.
			if (nameSplit.length == 2 || nameSplit.length == 4) {
				int singerIndex = -1;
				int albumIndex = -1;
				if (path.contains(KUWO_DIR)) {
					singerIndex = 1;
				} else if (path.contains(BAIDU_DIR)) {
					singerIndex = 0;
					albumIndex = 1;
				} else if (path.contains(KUGOU_DIR) || path.contains(TT_DIR) || path.contains(DUOMI_DIR)) {
					singerIndex = 0;
				}
				// Example: 'Singer-Song.mp3' in a folder with artist index 0 splits into 'Singer'
				// and 'Song', so a placeholder artist becomes 'Singer'. A real artist is left
				// alone.
				if (singerIndex >= 0 && "未知歌手".equals(id3.getArtist()) && singerIndex < nameSplit.length) {
					id3.setArtist(nameSplit[singerIndex]);
				}
				if (albumIndex >= 0 && albumIndex < nameSplit.length && "未知专辑".equals(id3.getAlbum())) {
					id3.setAlbum(nameSplit[albumIndex]);
				}
			}
		}
	}

	public static SongInfo createSongInfoByUri(String path, boolean forceFixID3) {
		SongInfo info = null;
		try {
			// The do-while(false) gives a block that break can leave early, so an empty path or
			// one without a dot returns null.
			do {
				if (TextUtils.isEmpty(path) || !path.contains(".")) {
					break;
				}
				ID3Tag tag = TagParser.parse(path);
				SongInfoBuilder builder = (SongInfoBuilder) AppContainer.getInstance(53);
				// The id is consumed before the tag is fixed, so an exception after this line
				// still uses up one id while returning null.
				SongInfo songInfo = builder.build(SongInfoFactory.incMinLocalFileID(), 0);
				if (forceFixID3 || needFixID3(tag)) {
					fixID3(path, tag);
				}
				songInfo.setId3(tag);
				songInfo.setDuration(0);
				songInfo.setFilePath(path);
				info = songInfo;
			} while (false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Consumes the next id, like createSongInfoByUri. Throws if the media store lookup returns
	 * null.
	 */
	public static SongInfo createSongInfoDetail(Cursor cursor, String name, int i) {
		String file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
		MediaInfo infoResult = MediaScannerManager.getMediaInfoFromMediaStore(MusicApplication.getContext(),
				file_path);

		SongInfo info = null;
		SongInfoBuilder builder = (SongInfoBuilder) AppContainer.getInstance(53);
		info = builder.build(incMinLocalFileID(), 0);
		info.setId3(infoResult.getID3());
		info.setDuration(infoResult.getDuration());
		info.setFilePath(infoResult.getFilePath());
		return info;
	}

	public static SongInfo createSongInfo(SongInfo songInfo) {
		return null;
	}

	/**
	 * Only the columns passed to ExtendMediaInfo are kept; the other values read here are
	 * discarded. The artist argument is filled from ARTIST. getColumnIndex returns
	 * -1 for a missing column, and reading that index throws.
	 */
	public static MediaInfo getMediaInfo(Cursor songCursor) {
		int indexData = songCursor.getColumnIndex(Audio.Media.DATA);
		int indexDispalyName = songCursor.getColumnIndex(Audio.Media.DISPLAY_NAME);
		int indexModifyDate = songCursor.getColumnIndex(Audio.Media.DATE_MODIFIED);
		int indexDuration = songCursor.getColumnIndex(Audio.Media.DURATION);
		int indexAlbum = songCursor.getColumnIndex(Audio.Media.ALBUM);
		int indexAlbumId = songCursor.getColumnIndex(Audio.Media.ALBUM_ID);
		int indexAlbumKey = songCursor.getColumnIndex(Audio.Media.ALBUM_KEY);

		int indexArtist = songCursor.getColumnIndex(Audio.Media.ARTIST);
		int indexArtistId = songCursor.getColumnIndex(Audio.Media.ARTIST_ID);
		int indexArtistKey = songCursor.getColumnIndex(Audio.Media.ARTIST_KEY);

		// Despite its name, this holds the YEAR column index, and its value becomes the year
		// argument.
		int indexIS_MFILE_BOOKMUSICAKEPD_ = songCursor.getColumnIndex(Audio.Media.YEAR);
		int indexIS_PODCAST = songCursor.getColumnIndex(Audio.Media.IS_PODCAST);
		int indexIS_ALARM = songCursor.getColumnIndex(Audio.Media.IS_ALARM);
		int indexIS_MUSIC = songCursor.getColumnIndex(Audio.Media.IS_MUSIC);
		int indexIS_RINGTONE = songCursor.getColumnIndex(Audio.Media.IS_RINGTONE);

		// Holds the BOOKMARK column index, and its value becomes the bookmark argument.
		int indexTITLE_SORT1 = songCursor.getColumnIndex(Audio.Media.BOOKMARK);
		int indexTITLE_SORT2 = songCursor.getColumnIndex(Audio.Media.COMPOSER);
		// Holds the TRACK column index, and its value becomes the track argument.
		int indexDIRECTOR = songCursor.getColumnIndex(Audio.Media.TRACK);
		int indexTITLE = songCursor.getColumnIndex(Audio.Media.TITLE);
		int indexTITLE_KEY = songCursor.getColumnIndex(Audio.Media.TITLE_KEY);

		String _data = songCursor.getString(indexData);
		String _displayName = songCursor.getString(indexDispalyName);
		String title = songCursor.getString(indexTITLE);
		String album = songCursor.getString(indexAlbum);
		String albumKey = songCursor.getString(indexAlbumKey);
		String albumId = songCursor.getString(indexAlbumId);
		String is_podcast = songCursor.getString(indexIS_PODCAST);
		String is_alarm = songCursor.getString(indexIS_ALARM);
		String isMusic = songCursor.getString(indexIS_MUSIC);
		String is_ringtone = songCursor.getString(indexIS_RINGTONE);

		String sort_title = songCursor.getString(indexTITLE_KEY);
		String track = songCursor.getString(indexDIRECTOR);
		String sort_title2 = songCursor.getString(indexTITLE_SORT2);
		String is_mfile_bookmusicakepd = songCursor.getString(indexIS_MFILE_BOOKMUSICAKEPD_);
		String artist = songCursor.getString(indexArtist);
		String artistKey = songCursor.getString(indexArtistKey);
		String artistId = songCursor.getString(indexArtistId);

		String hasLrc = songCursor.getString(indexTITLE_SORT1);

		long dateModify = songCursor.getLong(indexModifyDate);
		long duration = songCursor.getLong(indexDuration);

		ExtendMediaInfo info = new ExtendMediaInfo(
				/* path */_data, /* displayName */_displayName, /* title */title, /* album */album,
				/* album_id */albumId, /* album_key */albumKey, /* isMusic */isMusic, /* track */track,
				/* year */is_mfile_bookmusicakepd, /* bookmark */hasLrc, /* duration */duration, /* date_m */
				dateModify,
				/* artist */artist);

		return info;
	}

	/**
	 * Pre-increments, so if loadMinLocalFileID reads 100, the next song gets 101 and
	 * getMinLocalFileID then reports 101.
	 */
	public static long incMinLocalFileID() {
		mMinLocalFileID = mMinLocalFileID + 1;
		return mMinLocalFileID;
	}

	public static void saveMinLocalFileID() {
		LocalFileIdStore.getInstance().save(mMinLocalFileID);
	}

	public static void loadMinLocalFileID() {
		mMinLocalFileID = LocalFileIdStore.getInstance().get();
	}

	public static long getMinLocalFileID() {
		return mMinLocalFileID;
	}

	/**
	 * Overwrites the counter directly, so a value below an id already issued lets later songs
	 * reuse that id.
	 */
	public static void setMinLocalFileID(long mMinLocalFileID) {
		SongInfoFactory.mMinLocalFileID = mMinLocalFileID;
	}
}
