/*
 * Subclasses must handle each AudioFeature update, which may be null, and the start, stop and
 * reset hooks do nothing unless overridden.
 */
package com.tencent.qqmusic.openapisdk.core.player.visualizer

/**
 * 数据分类：
 * Visualizer缓存策略
 */
abstract class VisualizerStrategy {
    /**
     * 分析接口数据回调
     */
    abstract fun onFeatureUpdate(audioFeature: AudioFeature?)
    /**
     * 缓存队列的最大容量
     */
    private val capacity = 100
    open fun onStart() {}
    open fun onStop() {}
    open fun onReset() {}

    /**
     * Open, so subclasses can replace the 100 limit.
     */
    open fun getCapacity() = capacity

    companion object
}
