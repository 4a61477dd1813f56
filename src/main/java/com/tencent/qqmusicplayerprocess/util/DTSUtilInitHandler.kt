/*
 * Zeroes the DTS or DTS:X level when message 100 arrives, picking the field by isUsingDtsxFormat
 * at handling time; other messages are ignored.
 */
package com.tencent.qqmusicplayerprocess.util

import android.os.Handler
import android.os.Message
import com.tencent.qqmusicsdk.sdklog.SDKLog

class DTSUtilInitHandler : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == 100) {
            SDKLog.info("DTSUtil", "mediaCodec timeout")
            if (DTSUtil.isUsingDtsxFormat) {
                DTSUtil.setDtsxLevel(0) // DTSX format
            } else {
                DTSUtil.setDtsLevel(0) // Standard DTS format
            }
        }
    }
}
