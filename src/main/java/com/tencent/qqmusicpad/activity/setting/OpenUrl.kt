package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import com.tencent.qqmusiccar.app.activity.WebViewHelper

/**
 * Opens a settings page's web page (copyright, terms, privacy, SDK list) in the app's web view.
 */
internal fun Activity.openUrl(url: String) {
    WebViewHelper.openUrl(url, this)
}
