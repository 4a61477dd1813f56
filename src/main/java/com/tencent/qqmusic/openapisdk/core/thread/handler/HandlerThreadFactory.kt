package com.tencent.qqmusic.openapisdk.core.thread.handler

/**
 * Keeps one started TaskHandlerThread per name, so callers asking for the same name share a thread.
 */
object HandlerThreadFactory {

    private val threadMap = HashMap<String, TaskHandlerThread>()

    @JvmStatic
    @Synchronized
    fun getHandlerThread(name: String): TaskHandlerThread {
        var thread = threadMap[name]
        if (thread == null) {
            thread = TaskHandlerThread(name, -1)
            thread.start()
            threadMap[name] = thread
        } else if (!thread.isAlive) {
            // A thread that has quit cannot be restarted, so a fresh one takes its place.
            thread = TaskHandlerThread(name, -1)
            thread.start()
            threadMap[name] = thread
        }
        return thread
    }
}
