/*
 * Pairs a letter with a list position, both mutable and exposed as plain Java fields.
 */
package com.tencent.qqmusiccar.v2.view

/**
 * 字母和字母对应的position
 */
data class LetterInfo @JvmOverloads constructor(
    @JvmField var letter: String? = null,
    @JvmField var position: Int = 0
) {
    override fun toString(): String {
        return "LetterInfo{letter='$letter, position=$position}"
    }
}
