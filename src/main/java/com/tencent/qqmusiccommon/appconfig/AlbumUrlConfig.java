package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Album picture addresses of a pad song, as the pad's share page names them (ImageUrlConfig's).
 */
public final class AlbumUrlConfig {

    private AlbumUrlConfig() {
    }

    public static String getAlbumPicUrl(SongInfo song) {
        return ImageUrlConfig.getAlbumCoverUrl(song);
    }

    public static String getAlbumUrl(SongInfo song) {
        return ImageUrlConfig.getAlbumCoverUrl(song);
    }
}
