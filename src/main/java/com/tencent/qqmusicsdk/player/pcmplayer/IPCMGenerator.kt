/*
 * Supplies PCM to GeneratePCMPlayer: callers learn the format from sample rate, channel count and
 * bit depth, then pull data in frames into byte, short or float buffers; release frees it.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

interface IPCMGenerator {
    /**
     * data的采样率
     */
    fun getSampleRate(): Int
    /**
     * data的channel数
     */
    fun getChannelCount(): Int
    /**
     * data的bitdepth
     */
    fun getBitDepth(): Int
    /**
     * 单位为帧
     */
    fun readBytes(data: ByteArray, offset: Int, size: Int): Int
    /**
     * 单位为帧
     */
    fun readShorts(data: ShortArray, offset: Int, size: Int): Int
    /**
     * 单位为帧
     */
    fun readFloats(data: FloatArray, offset: Int, size: Int): Int
    fun release()

    /**
     * 指定将pcm数据提供给GeneratePCMPlayer使用
     *
     */
    fun setDataSource(dataSource: String): Boolean
    fun init()
}
