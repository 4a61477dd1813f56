/*
 * Declares an outer class with a non-static inner class ServerCode; neither has any members.
 */
package com.tencent.qqmusictv.player.core;

public class VideoPlayerErrorCode {

    public class ServerCode {
    }

}
