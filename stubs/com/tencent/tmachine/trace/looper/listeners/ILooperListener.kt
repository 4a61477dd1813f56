// Stand-in for the maker's looper trace SDK (tmachine trace), which is not available: the main looper
// dispatch callbacks that the monitor hands to its listeners.
package com.tencent.tmachine.trace.looper.listeners

/**
 * Told when the observed looper begins and ends dispatching one message. [scene] is the dispatch
 * line the looper printed for the message, or null.
 */
interface ILooperListener {
    fun onDispatchBegin(scene: String?)

    fun onDispatchEnd(scene: String?, beginNs: Long, endNs: Long)
}
