package com.lordaren.fireeye.trace.listener

import com.lordaren.fireeye.trace.meta.FrameResultMeta

/**
 * 带场景帧回调
 */
public interface ISceneFrameListener {
    /**
     * 总帧数
     */
    public val frameCount: Int
    /**
     * 总掉帧数
     */
    public val dropCount: Int
    /**
     * 是否启用监控
     */
    public val isEnabled: Boolean
    /**
     * 场景名称
     */
    public val name: String?

    /**
     * 场景帧监控回调
     */
    public fun onFrameResult(frameResultMeta: FrameResultMeta)
}
