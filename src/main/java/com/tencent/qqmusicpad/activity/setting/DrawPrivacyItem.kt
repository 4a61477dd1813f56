/*
 * Draws the privacy policy row as a setting item in a lazy list. A tap builds a PrivacyClick that
 * passes a fixed page address to the activity.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.SettingItem

internal class DrawPrivacyItem(
    private val activity: Activity
) {
    @Composable
    fun LazyItemScope.drawPrivacyItem() {
        SettingItem(
            title = "隐私政策",
            onClick = PrivacyClick(activity)
        )
    }
}
