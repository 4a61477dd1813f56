package com.tencent.qqmusiccar.v2.report.search

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * The user's behaviour on the search page from entering it until leaving it: the texts typed into
 * the box in order, with the time of each. [finish] closes the chain when the page goes away.
 */
class SearchBehaviourChain {

    /** One typed text and the time it was typed (ms). */
    data class InputStep(val text: String, val time: Long)

    private val inputs = ArrayList<InputStep>()

    /** Context the chain was started in (set by the page; "" when none). */
    var context: String = ""
        internal set

    /** The texts typed so far, oldest first. */
    val steps: List<InputStep>
        get() = synchronized(inputs) { ArrayList(inputs) }

    /** Records a text typed into the search box. */
    fun onInput(text: String) {
        synchronized(inputs) {
            inputs.add(InputStep(text, System.currentTimeMillis()))
        }
    }

    /** Ends the chain: its steps are dropped, the next input starts a new chain. */
    fun finish() {
        val count = synchronized(inputs) {
            val size = inputs.size
            inputs.clear()
            size
        }
        MLog.i(TAG, "[finish] context: $context, inputs: $count")
    }

    companion object {
        private const val TAG = "SearchBehaviourChain"
    }
}
