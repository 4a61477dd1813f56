/*
 * Shows a lazy-list row for SQ listening quality that only a logged-in user with isVip or isSvip
 * may select. A selection writes 6 to PlaybackSettings and to the quality state. Anyone else gets
 * a short toast, and their setting is left unchanged.
 */
package com.tencent.qqmusicpad.activity.setting

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusicpad.MusicApplication
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import settings.PlaybackSettings
import services.ServiceLocator

/**
 * SQ lossless quality setting item.
 */
internal class ListenQualitySqItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingItemWithTick(
            title = "SQ无损品质",
            onItemClick = {
                val user = ServiceLocator.getInstance().get(UserManager::class.java).user()
                if(user != null && (user.isVip() || user.isSvip())) {
                    // This branch runs only for a non-null user who passes one of the two checks.
                    // The 6 must match the value in the checked test below.
                    PlaybackSettings.getInstance().setListenQuality(6)
                    quality.value = 6
                } else {
                    // The refused branch leaves quality untouched, so the tick stays on the row
                    // that was already selected.
                    Toast.makeText(
                        MusicApplication.getContext(),
                        "绿钻豪华版特权", Toast.LENGTH_SHORT
                    ).show()
                }
            },
            checked = quality.value == 6
        )
    }
}
