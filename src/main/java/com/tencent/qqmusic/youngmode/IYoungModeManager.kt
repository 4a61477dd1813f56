package com.tencent.qqmusic.youngmode

/**
 * Every member has a default, so implementers override only what they need.
 */
interface IYoungModeManager {
    fun isYoungMode(): Boolean = false
    fun isRestricted(): Boolean = false
    fun reset() {}
    fun setTimeout(timeoutMillis: Long) = Unit
}
