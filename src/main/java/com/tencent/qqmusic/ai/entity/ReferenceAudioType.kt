/*
 * Lists reference audio kinds with private integer codes; apart from zero for unknown, each code
 * is a distinct power of two, so codes can be combined bitwise without overlap.
 */
package com.tencent.qqmusic.ai.entity

enum class ReferenceAudioType(private val value: Int) {
    ReferenceAudioTypeUnknown(0),         // / 未知
    ReferenceAudioTypeSegment(1),         // / 单曲分段
    ReferenceAudioTypeFull(2),            // / 单曲完整
    ReferenceAudioTypeAudition(4),        // / 单曲试听
    ReferenceAudioTypeAuditionFull(8),    // / 单曲试听内容
    ReferenceAudioTypePro(16),            // / 高品
    ReferenceAudioTypeAuditionPro(32),    // / 高品试听
    ReferenceAudioTypePerfect(64),        // / 极品
    ReferenceAudioTypeAuditionPerfect(128), // / 极品试听
    ;
    companion object {
        /**
         * Keys are unique because no two entries share a code.
         */
        private val valueMap = entries.associateBy(ReferenceAudioType::value)
    }
}
