package com.tencent.qqmusic.openapisdk.core.player.ai

/**
 * AI伴听功能
 */
interface AIListenTogetherApi
