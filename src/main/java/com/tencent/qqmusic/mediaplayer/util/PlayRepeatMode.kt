package com.tencent.qqmusic.mediaplayer.util

/**
 * 播放循环模式
 *
 * @property code 循环模式编码：
 *                0：不重复
 *                1：有限次数重复
 *                2：无限次数重复
 */
enum class PlayRepeatMode(private val code: Int, private val label: String){
    /**
     * 不重复
     */
    REPEAT_MODE_NONE(0, "不重复"),

    /**
     * 有限次重复
     */
    REPEAT_MODE_LIMITED(1, "有限次数重复"),

    /**
     * 无限次重复
     */
    REPEAT_MODE_UNLIMITED(2, "无限次数重复");
}
