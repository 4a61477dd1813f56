/*
 * Holds twelve top-level composable lambdas for content inside a lazy list item. Eleven of them
 * only draw a SettingDivider, and one draws AutoCloseSettingItem. Because they are top-level vals,
 * each lambda is created only once.
 */
package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The LazyItemScope receiver means this can only be invoked where a lazy item scope is present,
 * such as inside an item block.
 */
val settingItemContent1: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent2: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent3: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent4: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent5: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent6: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent7: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent8: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

/**
 * The number in each name is only part of the name and does not set the order of items on screen.
 */
val autoCloseSettingItemContent9: @Composable LazyItemScope.() -> Unit = {
    AutoCloseSettingItem()
}

val settingItemContent10: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent11: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}

val settingItemContent12: @Composable LazyItemScope.() -> Unit = {
    SettingDivider()
}
