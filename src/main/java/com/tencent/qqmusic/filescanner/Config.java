package com.tencent.qqmusic.filescanner;

/**
 * Switches of the file scanner. DEBUG turns on the scanner's extra diagnostic log lines; it is
 * off unless the app sets it.
 */
public class Config {

    public static boolean DEBUG = false;
}
