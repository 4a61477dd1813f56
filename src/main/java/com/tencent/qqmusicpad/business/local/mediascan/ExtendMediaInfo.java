/*
 * Carries one audio file's media-store metadata as private fields on top of MediaInfo. The fields
 * are set once through the constructor and read back here only through toString.
 * SongInfoFactory.getMediaInfo builds it from a cursor row.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import com.tencent.qqmusicpad.business.local.MediaInfo;

public class ExtendMediaInfo extends MediaInfo {
	private String filePath;// _data
	private String displayName;// _display_name
	private String title;// title
	private String album;// album
	private String albumId;// album_id
	private String albumKey;// album_key
	private String isMusic;// is_music

	private String track;
	private String year;
	private String bookmark;

	private long dateModified;
	private long duration;
	private String artist;

	/**
	 * Arguments bind by position, not by name. Year comes before bookmark and duration before
	 * date_m, so swapping neighbours of the same type compiles but stores each value in the wrong
	 * field.
	 */
	public ExtendMediaInfo(String path, String displayName, String title, String album, String album_id,
			String albumKey, String isMusic, String track, String year, String bookmark, long duration, long date_m,
			String artist) {
		this.filePath = path;
		this.displayName = displayName;
		this.title = title;
		this.album = album;
		this.albumId = album_id;
		this.artist = artist;
		this.dateModified = date_m;
		this.duration = duration;
		this.track = track;
		this.isMusic = isMusic;
		this.albumKey = albumKey;
		this.year = year;
		this.bookmark = bookmark;

	}

	/**
	 * Prints only the fields declared in this class; inherited MediaInfo state is left out.
	 */
	@Override
	public String toString() {
		return "ExtendMediaInfo{" + "filePath='" + filePath + '\'' + ", displayName='" + displayName + '\''
				+ ", title='" + title + '\'' + ", album='" + album + '\'' + ", albumId='" + albumId + '\''
				+ ", albumKey='" + albumKey + '\'' + ", isMusic='" + isMusic + '\'' + ", track='" + track + '\''
				+ ", year='" + year + '\'' + ", bookmark='" + bookmark + '\'' + ", dateModified=" + dateModified
				+ ", duration=" + duration + ", artist='" + artist + '\'' + '}';
	}
}
