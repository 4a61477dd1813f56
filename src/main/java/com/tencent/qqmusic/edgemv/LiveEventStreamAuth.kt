/*
 * Auth event tied to one stream, carrying both its camera and stream info.
 */
package com.tencent.qqmusic.edgemv

import com.tencent.qqmusic.edgemv.data.LiveCameraInfo
import com.tencent.qqmusic.edgemv.data.LiveStreamInfo

data class LiveEventStreamAuth(
    val camera: LiveCameraInfo,
    val stream: LiveStreamInfo,
) : LiveEvent
