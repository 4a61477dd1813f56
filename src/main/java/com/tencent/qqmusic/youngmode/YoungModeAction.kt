/*
 * Enumerates young-mode action states, each tied to a fixed integer value.
 */
package com.tencent.qqmusic.youngmode

enum class YoungModeAction(val value: Int) {
    IDLE(0), // 初始
    CLOSED(1),
    OPEN(2),
    SHOW_EXPIRED(3), // 提示青少年模式已失效
}
