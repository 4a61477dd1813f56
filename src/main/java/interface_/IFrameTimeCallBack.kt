package interface_

/**
 * Told the time of each frame, in nanoseconds.
 */
interface IFrameTimeCallBack {
    fun onFrameTime(i: Long)
}
