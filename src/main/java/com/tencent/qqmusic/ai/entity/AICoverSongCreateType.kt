/*
 * Gives each AI cover creation type its own mask bit, its own flag bit and a module-internal id.
 */
package com.tencent.qqmusic.ai.entity

enum class AICoverSongCreateType(val mask: Int, val flag: Int, internal val id: Int) {
    SEG(0x00000004, 0x00000001, 9),
    FULL_SONG(0x00000008, 0x00000002, 10),
    PRO(0x00000020, 0x00000010, 11),
    PERFECT(0x00000080, 0x00000040, 12)
}
