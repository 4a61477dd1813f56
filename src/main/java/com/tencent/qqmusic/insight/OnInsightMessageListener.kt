/*
 * Callback that receives messages, each keyed by a string to an ordered string-to-string map.
 */
package com.tencent.qqmusic.insight

interface OnInsightMessageListener {
    fun onMessagesReceived(messages: Map<String, LinkedHashMap<String, String>>)
}
