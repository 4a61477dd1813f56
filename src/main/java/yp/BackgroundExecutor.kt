package yp

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs work off the calling thread, on a shared pool of background threads, or on the UI thread. */
object BackgroundExecutor {

    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun execute(block: () -> Unit) {
        pool.execute(block)
    }

    /** Same as [execute]. */
    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        execute(block)
    }

    /** Runs the block on the UI thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
