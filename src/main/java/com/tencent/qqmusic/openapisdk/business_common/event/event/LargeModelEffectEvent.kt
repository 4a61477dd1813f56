package com.tencent.qqmusic.openapisdk.business_common.event.event

import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent

/**
 * 大模型短中意图特效通知事件
 *
 * @param shortType 短中指令类型
 * @param desc 短中指令描述
 */
data class LargeModelEffectEvent(val shortType: String, val desc: String): BaseBusinessEvent(true)
