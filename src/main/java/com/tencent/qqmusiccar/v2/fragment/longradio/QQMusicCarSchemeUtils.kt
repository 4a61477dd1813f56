/*
 * Handles scheme calls from the web plugin runtime. Each handler parses the first argument as a
 * JSON object and either hands it to LongRadioSchemeUtils with the runtime extras or starts the
 * free-mode flow. Each handler returns whether something was opened, and any exception becomes
 * false. The free-mode flow closes the top WebView page and remembers the activity below the
 * stacked WebView pages. It then asks an application-scoped FreeModeViewModel to open free mode.
 * On that remembered activity it shows an opening dialog if the request succeeds, or a scan dialog
 * if it fails.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.tencent.mobileqq.webviewplugin.DefaultPluginRuntime
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.activity.hybrid.WebViewActivity
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeOpeningDialog
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeScanDialog
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import org.json.JSONObject

object QQMusicCarSchemeUtils {

    fun handleCategoryChannelScheme(
        runtime: DefaultPluginRuntime,
        vararg args: String?
    ): Boolean {
        var opened = false
        // An empty args array or text that is not a JSON object throws here, and the catch makes
        // the method return false.
        try {
            val jsonBody = args[0]
            val json = JSONObject(jsonBody)
            opened = LongRadioSchemeUtils.handleCategoryChannelScheme(json, runtime.extras)
        } catch (ignore: Exception) {
        }
        return opened
    }

    fun handleTopListScheme(
        runtime: DefaultPluginRuntime,
        vararg args: String?
    ): Boolean {
        var opened = false
        try {
            val jsonBody = args[0]
            val json = JSONObject(jsonBody)
            opened = LongRadioSchemeUtils.handleTopListScheme(json, runtime.extras)
        } catch (ignore: Exception) {
        }
        return opened
    }

    fun handleFreeModeScheme(
        runtime: DefaultPluginRuntime,
        vararg args: String?
    ): Boolean {
        var opened = false
        try {
            val jsonBody = args[0]
            val json = JSONObject(jsonBody)
            // Only the key "freeMode" takes the dialog path. Any other key counts as opened once
            // handleScheme returns without throwing.
            if (json.optString("key") == "freeMode") {
                opened = showFreeModeApplyDialog()
            } else {
                LongRadioSchemeUtils.handleScheme(json, runtime.extras)
                opened = true
            }
        } catch (ignore: Exception) {
        }
        return opened
    }

    private fun showFreeModeApplyDialog(): Boolean {
        MLogEx.getFreeMode().info(TAG, "showFreeModeApplyDialog call")
        val top = ActivityUtils.getTopActivity()
        // Strip the WebView pages stacked on top of the activity list
        val dropWebViewTopActivity = ActivityUtils.getActivities().dropLastWhile {
            val match = it is WebViewActivity
            MLogEx.getFreeMode().info(TAG, "showFreeModeApplyDialog match = $match")
            match
        }
        // For a stack [Main, Player, WebView, WebView], two pages are dropped and lastActivity is
        // Player. If every activity is a WebView, lastActivity is null.
        val lastActivity = dropWebViewTopActivity.lastOrNull()
        // Only the topmost WebView page is finished, even when more WebView pages sit beneath it.
        if (top is WebViewActivity) {
            top.finish()
        }
        // Using the application as the ViewModelStoreOwner gives one FreeModeViewModel instance
        // that every caller with this owner shares.
        MusicApplication.getInstance().run {
            ViewModelProvider(
              this,
             FreeModeViewModel.provideFactory()).get(FreeModeViewModel::class.java)
        }.run {
            // A true result shows the opening dialog (type 0), and false shows the scan dialog
            // (type 1).
            openFreeMode(3) {
                if (it) {
                    MLogEx.getFreeMode().info(TAG, "showFreeModeApplyDialog success")
                    showFreeModeDialog(activity = lastActivity)
                } else {
                    MLogEx.getFreeMode().info(TAG, "showFreeModeApplyDialog false")
                    showFreeModeDialog(1, lastActivity)
                }
            }
        }
        // Returns true once the request has started; the outcome only arrives later in the
        // callback.
        return true
    }

    private fun showFreeModeDialog(type: Int = 0, activity: Activity?) {
        // With no activity, no dialog is shown and only an error is logged.
        activity?.run {
            MLogEx.getFreeMode().info(TAG, "showFreeModeDialog type = $type")
            if (type == 0) {
                FreeModeOpeningDialog(this).show()
            } else {
                FreeModeScanDialog(this).show()
            }
        } ?: let {
            MLogEx.getFreeMode().error(TAG, "showFreeModeDialog dropWebViewTopActivity is null")
        }
    }

    private const val TAG = "QQMusicCarSchemeUtils"
}
