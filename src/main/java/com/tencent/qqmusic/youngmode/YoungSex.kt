package com.tencent.qqmusic.youngmode

/**
 * 性别 of the young-mode user, stored as [value] (KEY_YOUNG_INFO_SEX).
 */
enum class YoungSex(val value: Int) {
    UNK(0),
    BOY(1),
    GIRL(2);

    companion object {
        /** Unknown values map to UNK. */
        @JvmStatic
        fun fromValue(value: Int): YoungSex = values().firstOrNull { it.value == value } ?: UNK
    }
}
