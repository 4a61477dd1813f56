package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Picture addresses of a pad song: its album cover and its singer's picture, as AlbumConfig
 * builds them for the player's song.
 */
public final class ImageUrlConfig {

    private ImageUrlConfig() {
    }

    public static String getAlbumCoverUrl(SongInfo song) {
        return song == null ? null : AlbumConfig.getMediumAlbumUrl(MusicPlayUtil.toSdkSongInfo(song));
    }

    public static String getSingerPicUrl(SongInfo song) {
        return song == null ? null : AlbumConfig.getSingerPicUrl(MusicPlayUtil.toSdkSongInfo(song));
    }
}
