/*
 * Sends an insight message to MLog, to the component's error-code report and, in debug mode, to
 * the Android log. It also keeps a keyed cache of message maps that a single listener watches.
 * Each put or remove pushes the whole live cache to the listener, and clearing the listener
 * empties the cache.
 */
package com.tencent.qqmusic.insight

import android.util.Log

import com.tencent.qqmusic.innovation.common.logging.MLog

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

object ConsolePrinter {

    private val tagCache = ConcurrentHashMap<String, String>()
    private val messageCache = ConcurrentHashMap<String, LinkedHashMap<String, String>>()
    private var listener: OnInsightMessageListener? = null

    fun printDebug(tag: String = "", msg: String) {
        if (msg.isEmpty()) {
            return
        }

        // Another thread may insert first; putIfAbsent then returns that thread's string, and it
        // is used so every caller of a tag shares one prefixed tag.
        var targetTag = tagCache[tag]
        if (targetTag == null) {
            targetTag = "QQMusicConsolePrinter-$tag"
            tagCache.putIfAbsent(tag, targetTag)?.let {
                targetTag = it
            }
        }
        if (SDKInsight.config.isDebugMode) {
            Log.d(targetTag, msg)
        }
    }

    /**
     * [suggestion], when given, is the fix advice for the logged error; it is printed after the
     * message in debug mode.
     */
    fun log(tag: String, msg: String, isInfoLevel: InsightLevel, printToConsole: Boolean = true, extraInfo: String = msg, suggestion: String? = null){
        if (msg.isEmpty()) {
            return
        }

        // Levels other than E, I, W and V skip MLog but are still reported and printed.
        when(isInfoLevel){
            InsightLevel.E -> MLog.e("CORE_MSG", tag, msg)
            InsightLevel.I -> MLog.i("CORE_MSG", tag, msg)
            InsightLevel.W -> MLog.w("CORE_MSG", tag, msg)
            InsightLevel.V -> MLog.v("CORE_MSG", tag, msg)
            else -> {}
        }

        // extraInfo defaults to msg, so without one the message text itself is reported.
        SDKInsight.componentInterface.reportErrorCode(extraInfo)

        if (printToConsole) {
            printDebug(tag, msg)
            if (!suggestion.isNullOrEmpty()) {
                printDebug(tag, suggestion)
            }
        }
    }


    /**
     * Passing null clears the cache and unregisters the old listener.
     */
    fun setListener(listener: OnInsightMessageListener?) {
        this.listener = listener
        // A newly set listener hears nothing until the next put or remove.
        if (listener == null) {
            messageCache.clear()
        }
    }

    fun put(key: String, value: LinkedHashMap<String, String>) {
        messageCache[key] = value
        notifyListener()
    }

    fun remove(key: String) {
        messageCache.remove(key)
        notifyListener()
    }

    fun getCache(): Map<String, LinkedHashMap<String, String>> {
        // Returns the live map, so callers see later puts and removes.
        return messageCache
    }

    private fun notifyListener() {
        listener?.onMessagesReceived(messageCache)
    }
}
