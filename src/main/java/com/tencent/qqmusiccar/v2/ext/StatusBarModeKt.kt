package com.tencent.qqmusiccar.v2.ext

import android.app.Activity
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination

/**
 * Re-applies the status bar of [activity] for the page on screen: shown when [showBar], with the
 * colours of the current skin and day/night mode (e.g. after a skin change).
 */
fun applyStatusBarMode(activity: Activity, showBar: Boolean) {
    activity.showStatusBar(showBar, NavControllerProxy.getCurrentDestination())
}

/** [Activity.showStatusBar] for callers that pass the activity as the first argument. */
fun showStatusBar(activity: Activity, showBar: Boolean, targetDestination: QQMusicCarDestination?) {
    activity.showStatusBar(showBar, targetDestination)
}

/** Status bar of a page with solid (non-translucent) bars: shown, laid out for the page on screen. */
fun setupDefaultStatusBar(activity: Activity) {
    activity.showStatusBar(true)
}
