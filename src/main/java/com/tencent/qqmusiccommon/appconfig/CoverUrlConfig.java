package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * A pad song's cover address, as the pad's share page names it (ImageUrlConfig's).
 */
public final class CoverUrlConfig {

    private CoverUrlConfig() {
    }

    public static String getCoverUrl(SongInfo song) {
        return ImageUrlConfig.getAlbumCoverUrl(song);
    }
}
