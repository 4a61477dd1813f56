package core

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import interface_.IFrameTimeCallBack

/**
 * Measures each frame on the main thread's Choreographer and reports its duration, in
 * nanoseconds, to [callback]. start and stop may be called from any thread.
 */
class FrameMonitor(private val callback: IFrameTimeCallBack) : Choreographer.FrameCallback {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var running = false

    /**
     * The vsync time of the previous frame; 0 until the first frame after start.
     */
    private var lastFrameTimeNanos = 0L

    fun start() {
        mainHandler.post {
            if (!running) {
                running = true
                lastFrameTimeNanos = 0L
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    fun stop() {
        mainHandler.post {
            if (running) {
                running = false
                Choreographer.getInstance().removeFrameCallback(this)
            }
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!running) {
            return
        }
        if (lastFrameTimeNanos != 0L) {
            callback.onFrameTime(frameTimeNanos - lastFrameTimeNanos)
        }
        lastFrameTimeNanos = frameTimeNanos
        Choreographer.getInstance().postFrameCallback(this)
    }
}
