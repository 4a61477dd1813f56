package interface_

/**
 * Told the frame rate, in frames per second, each time it is measured.
 */
interface IFrameRateCallBack {
    fun onFrameRate(frameRate: Int)
}
