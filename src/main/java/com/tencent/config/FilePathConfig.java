package com.tencent.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Table of the legacy per-id data folders. An id indexes the arrays below; each path is relative
 * to the car folder ("qqmusiccar/") of a storage root, and its first segment is the folder name
 * (StorageManager falls back to a private dir of that name when the folder is not writable).
 * Only the ids the code asks for have a folder; the other slots are null.
 */
public final class FilePathConfig {

    /** storage.cfg, the saved storage choice (FileConfig reads it from "config/"). */
    public static final int CONFIG_PATH = 6;
    /** Temporary audio of online playback. */
    public static final int ONLINE_TMP_PATH = 8;
    /** Downloaded songs. */
    public static final int DOWNLOAD_SONG_PATH = 23;
    /** Songs cached while played online. */
    public static final int CACHE_SONG_PATH = 26;
    /** First piece of an online song, cached ahead of playback. */
    public static final int FIRST_PIECE_PATH = 27;

    private static final int PATH_COUNT = 28;

    public static final String[] relativePaths = new String[PATH_COUNT];

    /**
     * Important folders follow the storage root the user selected; the others stay under the
     * default root.
     */
    public static final boolean[] importantFlags = new boolean[PATH_COUNT];

    static {
        relativePaths[CONFIG_PATH] = "config/";
        relativePaths[ONLINE_TMP_PATH] = "oltmp/";
        relativePaths[DOWNLOAD_SONG_PATH] = "song/";
        relativePaths[CACHE_SONG_PATH] = "cache/";
        relativePaths[FIRST_PIECE_PATH] = "firstPiece/";

        importantFlags[DOWNLOAD_SONG_PATH] = true;
    }

    /** The same table under the names other callers use. */
    public static final String[] filePaths = relativePaths;
    public static final String[] paths = relativePaths;

    /** Folders that are written to, so they are created and checked for write access. */
    public static final Set<Integer> writeCheckTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            CONFIG_PATH, ONLINE_TMP_PATH, DOWNLOAD_SONG_PATH, CACHE_SONG_PATH, FIRST_PIECE_PATH)));

    private FilePathConfig() {
    }
}
