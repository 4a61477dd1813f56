/*
 * Young-mode manager that reports the mode as off and unrestricted, and ignores reset and timeout
 * calls.
 */
package com.tencent.qqmusic.youngmode

class DefaultYoungManager : IYoungModeManager {
    override fun isYoungMode(): Boolean {
        return false
    }

    override fun isRestricted(): Boolean {
        return false
    }

    override fun reset() = Unit
    override fun setTimeout(timeout: Long) = Unit
}
