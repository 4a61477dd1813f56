package com.tencent.qqmusiccar.business.localmediascan;

/**
 * Fixed lists of the local media scan: file types for LocalMediaFilterUtils and directory lists
 * for LocalMediaScanFilter.
 */
public class Config {

    /**
     * Path fragments of directories that hold no user music (app private data, thumbnails and
     * system sounds). LocalMediaFilterUtils matches them as substrings of a directory path.
     */
    public static final String[] excludedKeywords = {
            "/Android/data/",
            "/Android/obb/",
            "/.thumbnails",
            "/Ringtones",
            "/Notifications",
            "/Alarms"
    };

    /**
     * Types (upper case, no dot) that the player decodes itself, so they are allowed even when
     * the system media table does not report them.
     */
    public static final String[] extraSupportedTypes = {
            "MP3",
            "M4A",
            "AAC",
            "FLAC",
            "APE",
            "OGG",
            "WAV"
    };

    /**
     * Suffixes (with the leading dot) of the encrypted song files played with an ekey, the ones
     * FileConfig.isEncryptedMediaFile counts.
     */
    public static final String[] extraSupportedSuffixes = {
            ".mgg0",
            ".mgg1",
            ".mgg2",
            ".mflac0",
            ".mflac1",
            ".mflac2",
            ".mflac3",
            ".mflac4",
            ".mflac5",
            ".mmp4"
    };

    /**
     * Audio types (upper case) the system reports that are ringtone, voice or MIDI formats rather
     * than music; they are left out of the allowed types.
     */
    public static final String[] typeBlackList = {
            "AMR",
            "AWB",
            "MID",
            "MIDI",
            "XMF",
            "MXMF",
            "RTTTL",
            "RTX",
            "OTA",
            "SMF",
            "IMY"
    };

    /**
     * Directories that are always scanned, even when a black list entry covers them.
     */
    public static final String[] scanWhiteList = {
            "/Music",
            "/Download",
            "/qqmusic/song"
    };

    /**
     * Download directories of other music players, scanned after the main white list.
     */
    public static final String[] extraScanWhiteList = {
            "/netease/cloudmusic/Music",
            "/kgmusic/download",
            "/KuwoMusic/music"
    };
}
