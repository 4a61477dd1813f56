/*
 * A callback that gets each frame's FrameMetrics, along with the scene name, the dropped-frame
 * count and the refresh rate.
 */
package com.lordaren.fireeye.trace.listener

import android.view.FrameMetrics

public interface IFrameListener {
    /**
     * 帧回调
     */
    public fun onFrame(
        sceneName: String?,
        frameMetrics: FrameMetrics,
        droppedFrames: Float,
        refreshRate: Float,
    )
}
