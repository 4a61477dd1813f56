/*
 * Data for the shortcut row at the top of the settings page: a show flag and a title for each of
 * five shortcuts, all shown by default with empty titles, under the fixed key "ShortCuts".
 */
package com.tencent.qqmusiccar.v3.model.setting

/**
 * 设置页顶部的快捷入口：音质、音效、皮肤、清理缓存、播放样式中心，各自可隐藏
 */
class ShortCuts(
    val isQualityShow: Boolean = true,
    val qualityTitle: String = "",
    val isEffectShow: Boolean = true,
    val effectTitle: String = "",
    val isSkinShow: Boolean = true,
    val skinTitle: String = "",
    val isClearShow: Boolean = true,
    val clearTitle: String = "",
    val isSettingStyleCenterShow: Boolean = true,
    val settingStyleCenterTitle: String = ""
) : SettingItems("ShortCuts") {

    /** The shortcut bar spans the whole row. */
    override val itemType: Int
        get() = 2

    /**
     * Only the show flags are printed, not the titles.
     */
    override fun toString(): String {
        return "ShortCuts(quality=$isQualityShow, effect=$isEffectShow, skin=$isSkinShow, " +
                "clear=$isClearShow, styleCenter=$isSettingStyleCenterShow)"
    }
}
