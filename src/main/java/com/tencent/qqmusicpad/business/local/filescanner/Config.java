package com.tencent.qqmusicpad.business.local.filescanner;

/**
 * Switches and default path lists of the pad's file scanner. The black list starts as the car
 * scanner's excluded path keywords (an entry matches anywhere in a path); nothing is white-listed
 * until FilterUtil.setWhiteList. DEBUG turns on the scanner's diagnostic log lines, JNI_DEBUG
 * those of its native walk; both are off unless the app sets them.
 */
public class Config {

    public static boolean DEBUG = false;

    public static boolean JNI_DEBUG = false;

    public static final String[] BLACK_LIST =
            com.tencent.qqmusiccar.business.localmediascan.Config.excludedKeywords.clone();

    public static final String[] WHITE_LIST = new String[0];

    /** The song file types (upper case, no dot) the media scan takes: the car scanner's. */
    public static final String[] SUPPORTED_SCAN_TYPE =
            com.tencent.qqmusiccar.business.localmediascan.Config.extraSupportedTypes.clone();

    /** The directories always scanned: the car scanner's white list. */
    public static final String[] DEFAULT_SONG_FILE_DIRS =
            com.tencent.qqmusiccar.business.localmediascan.Config.scanWhiteList.clone();

    /** Other players' download directories, scanned after the default ones: the car scanner's. */
    public static final String[] WHITE_DIR =
            com.tencent.qqmusiccar.business.localmediascan.Config.extraScanWhiteList.clone();
}
