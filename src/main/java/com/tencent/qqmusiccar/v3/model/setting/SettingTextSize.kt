package com.tencent.qqmusiccar.v3.model.setting

import com.lordaren.qqmusiccar.design.CustomTextSize

/**
 * 字体大小设置项：[textSize] 是当前选择的字号档位
 */
class SettingTextSize(key: String, val title: String, val textSize: CustomTextSize) : SettingItems(key) {

    override fun equals(other: Any?): Boolean {
        return other is SettingTextSize && other.key == key && other.title == title &&
                other.textSize == textSize
    }

    override fun hashCode(): Int = listOf(key, title, textSize).hashCode()

    override fun toString(): String = "SettingTextSize(key=$key, title=$title, textSize=$textSize)"
}
