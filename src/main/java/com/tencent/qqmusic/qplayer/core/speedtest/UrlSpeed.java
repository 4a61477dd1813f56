/*
 * Holds a single URL string that starts empty and has no accessors.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

public class UrlSpeed {
    private String url = "";
}
