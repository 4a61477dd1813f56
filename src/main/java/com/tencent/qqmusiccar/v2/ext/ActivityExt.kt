/*
 * Keeps one process-wide set of user-interaction listeners; callers add and remove them, and
 * notifyUserInteraction reads the set through getListeners and calls each one.
 */
package com.tencent.qqmusiccar.v2.ext

object ActivityExt {
    private val listeners = HashSet<OnUserInteractionListener>()

    fun addListener(listener: OnUserInteractionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnUserInteractionListener) {
        listeners.remove(listener)

    }

    fun getListeners(): HashSet<OnUserInteractionListener> {
        return listeners
    }
}
