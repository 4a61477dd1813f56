/*
 * Sets an activity's status bar color and the system UI visibility flags of its decor view.
 * setStatusBarColor paints the bar and then passes the lightMode flag on to setLightStatusBarMode.
 * Each step can be taken over by SwordProxy when its SwordSwitches bit is set, and that step then
 * returns early.
 */
package com.lordaren.nftsdk.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object StatusBarUtil {

    fun setStatusBarColor(activity: Activity, color: Int, lightMode: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[134].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, color, lightMode), this, 57080).isSupported) {
            return
        }
        val window = activity.window
        // The window must draw system bar backgrounds and must not be translucent, or
        // statusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color

        setLightStatusBarMode(activity, lightMode)
    }

    private fun setLightStatusBarMode(activity: Activity, lightMode: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[135].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, lightMode), this, 57082).isSupported) {
            return
        }
        // The light status bar flag exists only from API 23, so on older versions the decor view
        // is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val decorView = activity.window.decorView
            if(lightMode){
                // Assigning 0 clears every system UI visibility flag on the decor view, not only
                // the light status bar flag.
                decorView.systemUiVisibility = 0
            }else{
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

}
