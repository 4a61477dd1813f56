package com.tencent.qqmusic.ai.entity

/**
 * AI推荐Tab页信息的请求参数
 * @property scene Int 点唱的scene
 */
data class AITabDataReq(
  val scene: Int = 3,
)
