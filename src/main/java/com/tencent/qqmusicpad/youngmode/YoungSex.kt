/*
 * Sex values with integer codes; fromCode maps 1 to BOY, 2 to GIRL and any other code, including
 * 0, to UNK.
 */
package com.tencent.qqmusicpad.youngmode

/**
 * 性别
 */
enum class YoungSex(val code: Int) {
    UNK(0),
    BOY(1),
    GIRL(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): YoungSex {
            return when (code) {
                BOY.code -> BOY
                GIRL.code -> GIRL
                else -> UNK
            }
        }
    }
}
