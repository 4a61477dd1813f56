/*
 * Opens the young mode screen with the application context, then clears any applied app style.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusiccar.MusicApplication

private fun YoungModeManager.jumpToYoungModeActivity(flag: Boolean) {
    openYoungMode(MusicApplication.getContext(), flag)
    AppStyleManager.clearAppStyle()
}
