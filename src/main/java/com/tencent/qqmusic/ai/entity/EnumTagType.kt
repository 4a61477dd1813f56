/*
 * Assigns each AI tag category a private integer value from zero to five.
 */
package com.tencent.qqmusic.ai.entity

enum class EnumTagType(private val value: Int) {
    Prompt_Tag(0),
    WorkType_Tag(1),
    Style_Tag(2),
    Vocalist_Tag(3),
    UdioExtend_Tag(4),
    Publish_Tag(5)
}
