package com.lordaren.component.safemode.patch

/**
 * Holds the listener of the patch being applied, for the patch result service to report to.
 */
object PatchManager {
    @Volatile
    private var listener: PatchCallbacks.PatchListener? = null

    @JvmStatic
    fun get(): PatchCallbacks.PatchListener? = listener

    @JvmStatic
    fun set(listener: PatchCallbacks.PatchListener?) {
        this.listener = listener
    }
}
