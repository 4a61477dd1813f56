/*
 * Declares an empty inner class ServerCode; neither class has any members.
 */
package com.tencent.qqmusiccar.v2.data.mv;

public class VideoPlayerErrorCode {

    public class ServerCode {
    }

}
