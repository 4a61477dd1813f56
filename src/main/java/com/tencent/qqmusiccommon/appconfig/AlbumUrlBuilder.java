package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusiccar.business.session.SessionHelper;

/**
 * Album picture addresses of the pad's online rows, by the album's numeric id (AlbumConfig's
 * album-by-id layout, at the medium size).
 */
public final class AlbumUrlBuilder {

    private AlbumUrlBuilder() {
    }

    public static String buildAlbumUrl(long albumId) {
        return AlbumConfig.buildAlbumUrlById(albumId, 1);
    }

    public static String buildImageUrl(long albumId) {
        return AlbumConfig.buildAlbumUrlById(albumId, 1);
    }

    /** The album's web page, at the album page address the server's session gives. */
    public static String getIntroUrl(long albumId) {
        return SessionHelper.getCurrentSession().getShareAlbum() + albumId;
    }
}
