/*
 * On each call, passes a fixed service agreement page address to the activity's openUrl.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity

internal class LicenseClick(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        activity.openUrl("https://music.example/i/user_terms.html")
    }
}
