/*
 * Joins the listen-together API and an internal teardown hook in one object.
 */
package com.tencent.qqmusic.openapisdk.business_common.listentogether

import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenTogetherApi

class ListenTogetherModule(
    private val api: AIListenTogetherApi,
    private val innerApi: AiListenTogetherInner
) : AiListenTogetherInner, AIListenTogetherApi {

    /**
     * Teardown does nothing here and passes straight to innerApi.
     */
    override fun destroy() {
        innerApi.destroy()
    }
}
