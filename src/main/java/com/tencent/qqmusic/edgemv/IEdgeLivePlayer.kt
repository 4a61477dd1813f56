package com.tencent.qqmusic.edgemv

import com.tencent.qqmusic.edgemv.data.LiveCameraInfo
import com.tencent.qqmusic.edgemv.data.LiveInfoBean
import com.tencent.qqmusic.edgemv.data.LiveStreamInfo
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Player for live edge content; callers release it through destroy.
 */
interface IEdgeLivePlayer {

    /** Stream (bit rate) now played. */
    val streamInfo: StateFlow<LiveStreamInfo>

    /** Camera (view angle) now played. */
    val cameraInfo: StateFlow<LiveCameraInfo>

    /** Info of the live show. */
    val liveInfo: StateFlow<LiveInfoBean>

    /** Events of the live show: waiting, started, finished, auth failures. */
    val events: SharedFlow<LiveEvent>

    /** Whether the live video is playing. */
    val playing: StateFlow<Boolean>

    /** Switches to another camera; a streamId of -1 lets the player pick the stream. */
    suspend fun switchCamera(cameraId: Int, streamId: Int)

    /** Switches to another stream of the current camera. */
    suspend fun switchStream(streamId: Int)

    /**
     * 释放资源
     */
    fun destroy()

    /**
     * Empty companion, present so extensions or factories can attach to the interface name.
     */
    companion object{

    }
}
