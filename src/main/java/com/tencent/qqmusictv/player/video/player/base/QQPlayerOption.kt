/*
 * Holds QQPlayer settings with defaults and overrides the four mutable flags of CommonPlayerOption
 * (audio disable, focus request, loop, play when focus fails). Equality, hashing and the text form
 * are written by hand over all seven constructor properties. Changing any var flag changes the
 * equals and hashCode results, so an instance should not be mutated while it is a hash key.
 */
package com.tencent.qqmusictv.player.video.player.base

class QQPlayerOption(
    val preloadPercentDf: Int = 15,
    val isUseIjkPlayer: Boolean = true,
    override var isNeedSetAudioDisable: Boolean = false,
    override var isRequestAudioFocus: Boolean = true,
    val decodeOption: Int = 2,

    override var isLoop: Boolean = false,
    override var needPlayWhenRequestFocusFailed: Boolean = true
) : CommonPlayerOption() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QQPlayerOption) return false

        return preloadPercentDf == other.preloadPercentDf &&
                isUseIjkPlayer == other.isUseIjkPlayer &&
                isNeedSetAudioDisable == other.isNeedSetAudioDisable &&
                isRequestAudioFocus == other.isRequestAudioFocus &&
                decodeOption == other.decodeOption &&
                isLoop == other.isLoop &&
                needPlayWhenRequestFocusFailed == other.needPlayWhenRequestFocusFailed
    }

    /**
     * Booleans count as 1 or 0 and overflow wraps silently. With all defaults: 15 → 466 → 14446 →
     * 447827 → 13882639 → 430361809, and 430361809×31+1 wraps to 456314192.
     */
    override fun hashCode(): Int {
        var result = preloadPercentDf
        result = 31 * result + (if (isUseIjkPlayer) 1 else 0)
        result = 31 * result + (if (isNeedSetAudioDisable) 1 else 0)
        result = 31 * result + (if (isRequestAudioFocus) 1 else 0)
        result = 31 * result + decodeOption
        result = 31 * result + (if (isLoop) 1 else 0)
        result = 31 * result + (if (needPlayWhenRequestFocusFailed) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "QQPlayerOption(preloadPercentDf=$preloadPercentDf, " +
                "isUseIjkPlayer=$isUseIjkPlayer, " +
                "isNeedSetAudioDisable=$isNeedSetAudioDisable, " +
                "isRequestAudioFocus=$isRequestAudioFocus, " +
                "decodeOption=$decodeOption, " +
                "isLoop=$isLoop, " +
                "needPlayWhenRequestFocusFailed=$needPlayWhenRequestFocusFailed)"
    }
}
