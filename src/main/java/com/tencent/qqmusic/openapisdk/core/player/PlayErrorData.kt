/*
 * Carries one playback error's code, sub-code, message and suggestion; equals, hashCode and
 * toString all use those four fields, so equal errors hash alike.
 */
package com.tencent.qqmusic.openapisdk.core.player

/**
 * 播放错误信息
 *
 * @property code 错误码
 * @property subCode 错误子码
 * @property errorMsg 错误信息
 * @property suggestion 针对对应错误的针对性解决策略或建议
 */
class PlayErrorData(
    private val code: Int,
    private val subCode: Int,
    val errorMsg: String,
    val suggestion: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayErrorData) return false

        if (code != other.code) return false
        if (subCode != other.subCode) return false
        if (errorMsg != other.errorMsg) return false
        if (suggestion != other.suggestion) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in declaration order: code 1 and subCode 2 give
        // 31*1+2 = 33 before the string hashes are mixed in.
        var result = code
        result = 31 * result + subCode
        result = 31 * result + errorMsg.hashCode()
        result = 31 * result + suggestion.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayErrorData(code=$code, subCode=$subCode, errorMsg=$errorMsg, suggestion=$suggestion)"
    }
}
