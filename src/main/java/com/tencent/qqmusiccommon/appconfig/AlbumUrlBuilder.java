package com.tencent.qqmusiccommon.appconfig;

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
}
