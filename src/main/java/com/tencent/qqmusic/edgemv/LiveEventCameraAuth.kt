/*
 * Auth event tied to one camera, carrying its LiveCameraInfo.
 */
package com.tencent.qqmusic.edgemv

import com.tencent.qqmusic.edgemv.data.LiveCameraInfo

data class LiveEventCameraAuth(
    val camera: LiveCameraInfo,
) : LiveEvent
