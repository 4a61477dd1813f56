package yp

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs work off the calling thread, on a shared pool of background threads. */
object BackgroundExecutor {

    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun execute(block: () -> Unit) {
        pool.execute(block)
    }
}
