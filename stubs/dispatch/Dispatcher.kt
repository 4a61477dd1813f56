// Stand-in for the COS upload module's callback dispatcher (the upload SDK is not served by any registry):
// callbacks run on the main thread.
package dispatch

import android.os.Handler
import android.os.Looper

object Dispatcher {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
