package com.tencent.qqmusic.openapisdk.business_common.listentogether

/**
 * Lifecycle hooks for the global session, separate from the public API.
 */
interface AiGlobalListenTogetherInner {
    fun reset()
    fun release()
    /** Starts the manager at start-up: it follows the login to restore the user's role. */
    fun initManager()
}
