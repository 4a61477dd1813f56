package com.tencent.qqmusic.youngmode

/**
 * Every member has a default, so implementers override only what they need.
 */
interface IYoungModeManager {
    fun isYoungMode(): Boolean = false
    fun isRestricted(): Boolean = false
    fun reset() {}
    fun setTimeout(timeoutMillis: Long) = Unit

    /** True when the young-mode listening time is used up (play, next and list actions stop). */
    fun isOutOfDuration(): Boolean = false

    /** A push (at the given time) turns young mode off when it is newer than the mode's opening. */
    fun resetYoungModeByPush(timestamp: Long) {}
}
