/*
 * On each call, passes a fixed third-party SDK list page address to the activity's openUrl.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity

internal class ThirdPartySdkClick(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        activity.openUrl("https://music.example/jzt/musichdthirdpartysdks/index.html")
    }
}
