package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * 歌手-地区枚举
 */
enum class SingerArea(
    val code: Int,
    override val title: String,
    val sortOrder: Int
) : BaseSingerEnum {
    /**
     * ALL uses -100 rather than a real area code; sortOrder puts it last.
     */
    ALL(-100, "全部", 6),
    MAINLAND(200, "内地", 1),
    HONGKONG_TAIWAN(2, "港台", 2),
    KOREA(3, "韩国", 5),
    JAPAN(4, "日本", 4),
    EUROPE_AMERICA(5, "欧美", 3);

    companion object {
        /**
         * The entry whose code is [code]; ALL when none has it, for example for the -1 read back
         * from a missing saved argument.
         */
        fun getSingerArea(code: Int): SingerArea = values().firstOrNull { it.code == code } ?: ALL
    }
}
