package com.tencent.qqmusicpad.activity.setting

import android.app.Activity

internal class CopyrightClick(
    private val activity: Activity
) : () -> Unit {
    /**
     * Opens a fixed page; nothing about the user or version is passed.
     */
    override fun invoke() {
        activity.openUrl("https://music.example/i/android/about.html")
    }
}
