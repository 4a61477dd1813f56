package threading

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object MainThreadRunner {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [block] on the main thread, later (posted even when called there). */
    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
