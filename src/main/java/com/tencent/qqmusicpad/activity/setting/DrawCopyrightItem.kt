package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.SettingItem

internal class DrawCopyrightItem(
    private val activity: Activity
) {
    @Composable
    fun LazyItemScope.drawCopyrightItem() {
        SettingItem(
            title = "版权说明",
            onClick = CopyrightClick(activity)
        )
    }
}
