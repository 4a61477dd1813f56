/*
 * Draws the license agreement row as a setting item in a lazy list. A tap builds a LicenseClick
 * that passes a fixed page address to the activity.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.SettingItem

internal class DrawLicenseItem(
    private val activity: Activity
) {

    @Composable
    fun LazyItemScope.drawLicenseItem() {
        SettingItem(
            title = "QQ音乐服务许可协议",
            onClick = LicenseClick(activity)
        )
    }
}
