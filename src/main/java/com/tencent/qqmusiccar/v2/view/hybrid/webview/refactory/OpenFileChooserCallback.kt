/*
 * Delivers a picked Uri (or null) to the single-file uriCallback of a LocalWebViewPostCallbacks
 * and then clears it, so each stored callback receives at most one value; denial and rationale
 * events are ignored.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory

import android.net.Uri
import com.tencent.qqmusic.storage.activityresult.AppDetailsSettingsLauncher
import com.tencent.qqmusic.storage.extension.Callback3

class OpenFileChooserCallback(
    private val callbacks: X5WebViewFragment.LocalWebViewPostCallbacks,
) : Callback3<Uri, AppDetailsSettingsLauncher, kotlin.Unit> {

    override fun onResult(it: Uri?) {
        callbacks.uriCallback?.onReceiveValue(it)
        callbacks.uriCallback = null
    }

    override fun onDenied(it: AppDetailsSettingsLauncher) {
    }

    override fun onRationale(it: kotlin.Unit) {
    }

}
