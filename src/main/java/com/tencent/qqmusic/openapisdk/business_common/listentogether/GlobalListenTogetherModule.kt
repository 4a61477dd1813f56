/*
 * Kotlin class delegation merges the public global listen-together API and the inner lifecycle
 * calls into one object, forwarding each interface to its constructor argument.
 */
package com.tencent.qqmusic.openapisdk.business_common.listentogether

import com.tencent.qqmusic.openapisdk.core.player.ai.AIGlobalListenTogetherApi

class GlobalListenTogetherModule(
    private val api: AIGlobalListenTogetherApi,
    private val inner: AiGlobalListenTogetherInner
) : AiGlobalListenTogetherInner by inner, AIGlobalListenTogetherApi by api
