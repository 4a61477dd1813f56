/*
 * Lazily starts two background HandlerThreads: a default one with a Handler posting to it, and a
 * reporter one exposed only through its looper. Each is created once per process by double-checked
 * locking on the class object, with volatile fields publishing the result. obtainHandler and
 * getDefaultLooper both route through obtainDefaultLooper, so whichever is called first starts the
 * default thread. Nothing here quits either thread.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class ThreadManager {

    companion object {
        @Volatile
        private var looper: Looper? = null
        @Volatile
        private var reporterLooper: Looper? = null

        @Volatile
        private var handlerThread: HandlerThread? = null
        @Volatile
        private var handler: Handler? = null

        @JvmStatic
        fun obtainHandler(): Handler? {
            // A null handler means the default thread is not yet made; the call below assigns it,
            // so the return is then non-null.
            if (handler == null) {
                obtainDefaultLooper()
            }
            return handler
        }

        @JvmStatic
        fun obtainDefaultLooper(): Looper {
            // The unlocked read skips the lock once set; the second check inside stops two racing
            // callers from each starting a thread.
            if (looper == null) {
                synchronized(ThreadManager::class.java) {
                    if (looper == null) {
                        handlerThread = HandlerThread("RMonitor_Default_thread")
                        handlerThread!!.start()
                        // Reading looper waits until the started thread has prepared it, so this
                        // is non-null.
                        val threadLooper = handlerThread!!.looper

                        // The handler is set before the looper, so a caller that sees looper
                        // already set also sees the handler.
                        handler = Handler(threadLooper)
                        looper = threadLooper
                    }
                }
            }
            return looper!!
        }

        @JvmStatic
        fun obtainReporterLooper(): Looper {
            if (reporterLooper == null) {
                synchronized(ThreadManager::class.java) {
                    if (reporterLooper == null) {
                        // Shares the class lock with the default thread, so first creation of one
                        // can wait on the other.
                        val handlerThread = HandlerThread("RMonitor_Reporter")
                        handlerThread.start()
                        reporterLooper = handlerThread.looper
                    }
                }
            }
            return reporterLooper!!
        }

        @JvmStatic
        fun getDefaultLooper(): Looper {
            return obtainDefaultLooper()
        }
    }

}
