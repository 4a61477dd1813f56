/*
 * Shows a lazy-list row for SQ download quality that only a logged-in user with isVip or isSvip
 * may select. Any other click shows a short toast, and both the stored quality and the quality
 * state stay as they were.
 */
package com.tencent.qqmusicpad.activity.setting

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusicpad.MusicApplication
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import appstate.LocalFileIdStore
import services.ServiceLocator

/**
 * SQ lossless quality setting item.
 */
internal class DownloadQualitySqItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingItemWithTick(
            title = "SQ无损品质",
            onItemClick = {
                val user = ServiceLocator.getInstance().get(UserManager::class.java).user()
                if(user != null && (user.isVip() || user.isSvip())) {
                    // Reached only when the user is not null and at least one of the two checks is
                    // true. A null user falls through to the toast.
                    LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_SQ)
                    quality.value = LocalFileIdStore.QUALITY_SQ
                } else {
                    // The toast takes the application context, so it needs no Activity reference
                    // from this item.
                    Toast.makeText(
                        MusicApplication.getContext(),
                        "绿钻豪华版特权", Toast.LENGTH_SHORT
                    ).show()
                }
            },
            checked = quality.value == LocalFileIdStore.QUALITY_SQ
        )
    }
}
