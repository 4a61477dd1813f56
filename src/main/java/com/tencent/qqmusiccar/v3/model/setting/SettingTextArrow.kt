package com.tencent.qqmusiccar.v3.model.setting

/**
 * 带箭头的设置项：点击执行 [click] 进入下一级；[subTitle] 可随状态刷新（为空时隐藏）
 */
class SettingTextArrow(
    key: String,
    val title: String,
    var subTitle: String = "",
    val click: () -> Unit = {}
) : SettingItems(key) {

    override fun toString(): String = "SettingTextArrow(key=$key, title=$title, subTitle=$subTitle)"
}
