/*
 * Launches WebViewActivity for a URL behind a throttle, and its Boolean result reports whether the
 * launch was started.
 */
package com.tencent.qqmusiccar.app.activity

import android.content.Context
import android.content.Intent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.Utils

object WebViewHelper {
    val TAG = "WebViewHelper"
    val KEY_URL = "URL"

    fun openUrl(url: String, context: Context): Boolean {
        return openUrl(url, context, false)
    }
    
    /**
     * Returns false without logging when Utils.isDefaultThrottled is true, or when startActivity
     * throws; disableLongClick travels as the KEY_DISABLE_LONG_CLICK extra that WebViewActivity
     * reads into canCopy.
     */
    fun openUrl(url: String, context: Context, disableLongClick: Boolean): Boolean {
        if (Utils.isDefaultThrottled()) {
            return false
        }

        MLog.i(TAG, "url $url")
        return try {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra("KEY_DISABLE_LONG_CLICK", disableLongClick)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
