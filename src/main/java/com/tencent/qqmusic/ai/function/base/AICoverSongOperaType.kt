/*
 * Assigns codes one through five to the AI cover song list operations.
 */
package com.tencent.qqmusic.ai.function.base

enum class AICoverSongOperaType(val value: Int) {
    MY_WORK(1),
    MY_COLLECT_SONG(2),
    MY_COLLECT_WORK(3),
    MY_BUY(4),
    RECOMMEND_WORK(5)
}
