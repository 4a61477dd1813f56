/*
 * Groups empty marker interfaces for artist, album, song and their nested sort orders; none of
 * them declares any members.
 */
package com.tencent.qqmusiccar.business.local.medialoader;

/**
 * 排序器辅助类
 */
public final class SortOrder {

    public interface ArtistSortOrder {
    }

    public interface ArtistSongSortOrder {
    }

    public interface AlbumSortOrder {
    }

    public interface AlbumSongSortOrder {
    }

    public interface SongSortOrder {
    }

    public interface ArtistAlbumSortOrder {
    }
}
