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
    GROUP(2, "组合")
}
