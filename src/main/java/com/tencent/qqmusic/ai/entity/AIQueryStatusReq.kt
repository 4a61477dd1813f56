package com.tencent.qqmusic.ai.entity

/**
 * 生成作品请求参数
 * @property scene Int 点唱的scene
 * @property id String 作品的item唯一Id
 */
data class AIQueryStatusReq(
  val scene: Int = 1,
  val id: String = ""
)
