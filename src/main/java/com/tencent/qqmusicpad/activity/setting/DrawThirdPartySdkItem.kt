/*
 * Draws the third-party SDK catalogue row as a setting item in a lazy list. A tap builds a
 * ThirdPartySdkClick that passes a fixed page address to the activity.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.SettingItem

internal class DrawThirdPartySdkItem(
    private val activity: Activity
) {

    @Composable
    fun LazyItemScope.drawThirdPartySdkItem() {
        SettingItem(
            title = "第三方SDK目录",
            onClick = ThirdPartySdkClick(activity)
        )
    }
}
