package com.tencent.qqmusiccar.v3.model.setting

/**
 * 文本设置项：标题、副标题（为空时隐藏）和右侧文本，例如本地歌曲扫描
 */
class SettingText(
    key: String,
    val title: String,
    val subTitle: String = "",
    val text: String = ""
) : SettingItems(key) {

    override fun equals(other: Any?): Boolean {
        return other is SettingText && other.key == key && other.title == title &&
                other.subTitle == subTitle && other.text == text
    }

    override fun hashCode(): Int = listOf(key, title, subTitle, text).hashCode()

    override fun toString(): String = "SettingText(key=$key, title=$title, subTitle=$subTitle, text=$text)"
}
