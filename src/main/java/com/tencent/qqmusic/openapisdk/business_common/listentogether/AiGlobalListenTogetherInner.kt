package com.tencent.qqmusic.openapisdk.business_common.listentogether

/**
 * Lifecycle hooks for the global session, separate from the public API.
 */
interface AiGlobalListenTogetherInner {
    fun reset()
    fun release()
}
