package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusicpad.MusicApplication;

import java.io.File;

/**
 * Where the downloaded songs' album covers are kept: one file for each album in the app's album folder,
 * named by the album's id (by its name when it has no id).
 */
public final class AlbumPathConfig {

    private AlbumPathConfig() {
    }

    public static String getCoverPath(long albumId, String albumName) {
        String name = albumId > 0 ? String.valueOf(albumId)
                : Integer.toHexString(String.valueOf(albumName).hashCode());
        return new File(new File(MusicApplication.getContext().getFilesDir(), "album"), name + ".jpg").getPath();
    }
}
