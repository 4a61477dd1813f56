/*
 * On each call, passes a fixed privacy policy page address to the activity's openUrl.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity

internal class PrivacyClick(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        activity.openUrl("https://music.example/jzt/b5cd580a45716206/index.html")
    }
}
