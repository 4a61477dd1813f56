// Stand-in for the maker's stack sampling SDK (tmachine trace provider, native in the original), which
// is not available. It samples the stacks of the traced threads from a daemon thread every
// traceInterval ms and keeps the samples of the last keepDuration ms; a dump writes the stacks of a
// recent time window, merged into links, to a text file.
package com.tencent.tmachine.trace.provider.stacktrace

import java.io.File

object StackTraceMonitor {

    private class Sample(val timeMs: Long, val frames: List<String>)

    private const val LINK_MARK = "#link "
    private const val TOP_FRAMES = 30

    @Volatile
    private var initialized = false

    var stackTraceConfig: StackTraceConfig = StackTraceConfig()
        private set

    private val samples = HashMap<Thread, ArrayDeque<Sample>>()

    private var samplerThread: Thread? = null

    fun isInitialized(): Boolean = initialized

    @Synchronized
    fun init(config: StackTraceConfig) {
        if (initialized) {
            return
        }
        stackTraceConfig = config
        initialized = true
    }

    @Synchronized
    fun startStackTracing(thread: Thread) {
        if (!initialized || samples.containsKey(thread)) {
            return
        }
        samples[thread] = ArrayDeque()
        if (samplerThread == null) {
            samplerThread = Thread({ sampleLoop() }, "StackTraceMonitor").apply {
                isDaemon = true
                start()
            }
        }
    }

    @Synchronized
    fun stopStackTracing(thread: Thread) {
        samples.remove(thread)
    }

    private fun sampleLoop() {
        while (true) {
            try {
                Thread.sleep(stackTraceConfig.traceInterval.coerceAtLeast(1L))
            } catch (e: InterruptedException) {
                return
            }
            val threads = synchronized(this) { samples.keys.toList() }
            val now = System.currentTimeMillis()
            for (thread in threads) {
                val frames = thread.stackTrace.map { it.toString() }
                val kept = if (stackTraceConfig.enableFullStackCollect) frames else frames.take(TOP_FRAMES)
                synchronized(this) {
                    val queue = samples[thread] ?: return@synchronized
                    queue.addLast(Sample(now, kept))
                    while (queue.isNotEmpty() && now - queue.first().timeMs > stackTraceConfig.keepDuration) {
                        queue.removeFirst()
                    }
                }
            }
        }
    }

    /**
     * Writes the stacks [thread] showed during the last [durationMs] ms (all kept samples when it is
     * not positive) to [path]: consecutive equal samples are merged into one link, and links seen for
     * less than [minCostMs] ms are left out; the longest link comes first. Returns false when the
     * thread is not traced or the file could not be written.
     */
    fun dumpStackTracing(thread: Thread, path: String, durationMs: Long, minCostMs: Long): Boolean {
        val window = synchronized(this) {
            val queue = samples[thread] ?: return false
            val from = System.currentTimeMillis() - durationMs
            queue.filter { durationMs <= 0 || it.timeMs >= from }
        }
        val links = ArrayList<StackLink>()
        var start = 0
        for (i in 1..window.size) {
            if (i == window.size || window[i].frames != window[start].frames) {
                val link = StackLink(window[start].frames, window[start].timeMs, window[i - 1].timeMs + stackTraceConfig.traceInterval)
                if (link.costTime() >= minCostMs) {
                    links.add(link)
                }
                start = i
            }
        }
        links.sortByDescending { it.costTime() }
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.bufferedWriter().use { writer ->
                for (link in links) {
                    writer.write(LINK_MARK + link.beginMs + " " + link.endMs)
                    writer.newLine()
                    for (frame in link.link) {
                        writer.write(frame)
                        writer.newLine()
                    }
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reads the links a [dumpStackTracing] wrote to [path], longest first; null when the file cannot
     * be read.
     */
    fun getStackLinkList(path: String): List<StackLink>? {
        val lines = try {
            File(path).readLines()
        } catch (e: Exception) {
            return null
        }
        val links = ArrayList<StackLink>()
        var begin = 0L
        var end = 0L
        var frames: MutableList<String>? = null
        for (line in lines) {
            if (line.startsWith(LINK_MARK)) {
                frames?.let { links.add(StackLink(it, begin, end)) }
                val times = line.substring(LINK_MARK.length).split(' ')
                begin = times.getOrNull(0)?.toLongOrNull() ?: 0L
                end = times.getOrNull(1)?.toLongOrNull() ?: begin
                frames = ArrayList()
            } else if (line.isNotEmpty()) {
                frames?.add(line)
            }
        }
        frames?.let { links.add(StackLink(it, begin, end)) }
        return links
    }
}
