package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * 歌手-性别枚举
 */
enum class SingerSex(
    val code: Int,
    override val title: String
) : BaseSingerEnum {
    /**
     * ALL uses -100; the real codes start at 0.
     */
    ALL(-100, "全部"),
    MALE(0, "男"),
    FEMALE(1, "女"),
    GROUP(2, "组合");

    companion object {
        /**
         * The entry whose code is [code]; ALL when none has it, for example for the -1 read back
         * from a missing saved argument.
         */
        fun getSingerSex(code: Int): SingerSex = values().firstOrNull { it.code == code } ?: ALL
    }
}
