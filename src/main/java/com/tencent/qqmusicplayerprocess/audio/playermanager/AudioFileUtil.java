package com.tencent.qqmusicplayerprocess.audio.playermanager;

import com.tencent.config.FilePathConfig;

/**
 * Tells the files of the player's own use apart from the user's songs.
 */
public class AudioFileUtil {
    /** A file still being downloaded for playback: a ".tmp" file or one in the online temp folder. */
    public static boolean isTempFile(String path) {
        if (path == null) {
            return false;
        }
        return path.endsWith(".tmp") || path.contains("/" + FilePathConfig.relativePaths[FilePathConfig.ONLINE_TMP_PATH]);
    }
}
