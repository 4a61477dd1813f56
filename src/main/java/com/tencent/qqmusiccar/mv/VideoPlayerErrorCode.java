/*
 * Declares VideoPlayerErrorCode with one empty non-static inner class, ServerCode, and no other
 * members.
 */
package com.tencent.qqmusiccar.mv;

public class VideoPlayerErrorCode {

    /**
     * 业务返回结果
     */
    public class ServerCode {
    }
}
