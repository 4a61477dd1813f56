/*
 * Has no fields or behaviour, and its private constructor stops code outside the class from
 * creating instances.
 */
package com.tencent.qqmusic.business.song.query;

public class SongInfoQueryServer {
    private SongInfoQueryServer() {
    }
}
