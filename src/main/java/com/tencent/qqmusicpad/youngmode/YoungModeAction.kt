/*
 * Young mode action states, each with a private integer code from 0 to 3.
 */
package com.tencent.qqmusicpad.youngmode

enum class YoungModeAction(private val code: Int) {
    /**
     * 等待
     */
    IDLE(0),

    /**
     * 关闭成功
     */
    CLOSED(1),

    /**
     * 开启成功
     */
    OPEN(2),

    /**
     * 展示过期
     */
    SHOW_EXPIRED(3)
}
