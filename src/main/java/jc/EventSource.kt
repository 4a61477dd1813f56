package jc

import dispatch.EventDispatcher2

/**
 * A listener list that can also hand a snapshot of its listeners to a block.
 */
open class EventSource<T> : EventDispatcher2<T>() {

    /** Runs block with a copy of the current listeners and returns its result. */
    fun <R> dispatch(block: (List<T>) -> R): R = doList { block(this) }
}
