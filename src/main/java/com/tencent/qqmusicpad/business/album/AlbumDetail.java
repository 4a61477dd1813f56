package com.tencent.qqmusicpad.business.album;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * What an album or singer picture is looked up by: the song's album and singer, or for the
 * local lists an album or singer name alone. {@link #key} tells lookups apart; {@link #cacheKey}
 * is what the lists keep the found address under.
 */
public class AlbumDetail {
    public long albumId;
    public long singerId;
    public String albumMid;
    public String singerName;
    public String albumName;
    public long songId;
    public long songType;
    public String singerMid;
    public String songName;
    public String filePath;
    public String url;
    public String key;
    public String cacheKey;

    public AlbumDetail(SongInfo song) {
        this(song.getAlbumId(), song.getSingerId(), song.getAlbumMid(), song.getSinger(), song.getAlbum(),
                song.getId(), song.getType(), song.getSingerMid(), song.getName(), null, null);
    }

    public AlbumDetail(long albumId, long singerId, String albumMid, String singerName, String albumName,
                       long songId, long songType, String singerMid, String songName, String filePath, String url) {
        this.albumId = albumId;
        this.singerId = singerId;
        this.albumMid = albumMid;
        this.singerName = singerName;
        this.albumName = albumName;
        this.songId = songId;
        this.songType = songType;
        this.singerMid = singerMid;
        this.songName = songName;
        this.filePath = filePath;
        this.url = url;
        this.key = albumId + "_" + albumMid + "_" + singerName + "_" + albumName;
        this.cacheKey = (singerName == null ? "" : singerName) + "|" + (albumName == null ? "" : albumName);
    }
}
