/*
 * Declares the single teardown call that ListenTogetherModule forwards.
 */
package com.tencent.qqmusic.openapisdk.business_common.listentogether

interface AiListenTogetherInner {
    fun destroy()
}
