/*
 * Shows a URL in a WebView that fills the activity and routes anything the page tries to open
 * elsewhere. WebViewHelper builds the intent, and onCreate reads its URL and long-click flag, sets
 * up the WebView and its clients, and loads the URL as its last step. Pop-up windows are
 * relaunched as new instances of this activity through WebViewHelper. Downloads go to an external
 * viewer or to a QR code dialog, and back presses walk the page history before leaving.
 */
package com.tencent.qqmusiccar.app.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import android.webkit.WebViewClient
import com.tencent.mobileqq.webviewplugin.SysWebView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccar.v2.net.proxy.SysWebViewClient
import com.tencent.qqmusiccar.v2.net.proxy.SysWebViewClientProxy
import com.tencent.qqmusiccar.v2.view.QrCodeDialog
import com.tencent.qqmusiccar.v2.view.hybrid.webview.utils.VolkswagenWebViewProxy

class WebViewActivity : BaseScreenAdapterActivity() {
    lateinit var webView: SysWebView
    /**
     * Read from the KEY_DISABLE_LONG_CLICK extra, default false; it decides whether long presses
     * are consumed and is passed on to every pop-up page this activity opens.
     */
    private var canCopy = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        canCopy = intent.getBooleanExtra("KEY_DISABLE_LONG_CLICK", false)
        webView = findViewById(R.id.webview)
        val activity = this
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        webView.settings.javaScriptEnabled = true
        // With multiple windows also enabled, a page's requests to open a new window reach
        // onCreateWindow below instead of loading in place.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.databaseEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient =
            if (FeatureUtils.isTvDebugEnabled) SysWebViewClientProxy(webView) else SysWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            // One spare WebView is created with the chrome client and reused for every pop-up
            // request; it never shows content itself.
            val newWebView = WebView(activity)
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                MLog.i(TAG, "onCreateWindow")
                // The spare view's client answers each URL by starting another WebViewActivity
                // with the same canCopy value and returning true, so the URL never loads in the
                // spare view.
                newWebView.webViewClient = object : WebViewClient() {
                    private fun openNewWindow(context: Context?, url: String) {
                        MLog.i(TAG, "[shouldOverrideUrlLoading] url: $url")
                        // The context comes from the spare view, which was built with this
                        // activity; a false result from openUrl, such as when throttled, is
                        // ignored and nothing opens.
                        context?.run { WebViewHelper.openUrl(url, this, canCopy) }
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // A null request or URL becomes an empty string, which is still handed to
                        // openUrl.
                        openNewWindow(view?.context, request?.url?.toString() ?: "")
                        return true
                    }

                    @Deprecated("Deprecated in Java")
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        openNewWindow(view?.context, url ?: "")
                        return true
                    }
                }
                (resultMsg?.obj as? WebViewTransport)?.webView = newWebView
                resultMsg?.sendToTarget()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                MLog.i(TAG, "[onProgressChanged] progress: $newProgress")
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                MLog.i(TAG, "[onReceivedTitle] title: $title")
            }
        }

        if (FeatureUtils.isTvDebugEnabled) {
            VolkswagenWebViewProxy.proxyWebView(webView)
        }

        //long press
        webView.setOnLongClickListener {
            // With canCopy false this returns true, consuming the press so the WebView's own
            // long-press handling, such as text selection, does not run; with canCopy true it is
            // left to the WebView.
            !canCopy
        }

        //download
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            gotoDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        // Both the client setup and this binding come before loadUrl, so they are in place when
        // the page begins to load.
        ThirdManagerProxy.bindWebView(webView)
        // A missing URL extra loads an empty string.
        webView.loadUrl(intent.getStringExtra(WebViewHelper.KEY_URL) ?: "")
    }

    override fun autoFitViewport() {

    }

    override fun useSystemResource(): Boolean {
        return true
    }

    private fun gotoDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long
    ) {
        // The link is opened externally only when isTvOrCar is false and the remote flag
        // use_qrcode_block is off (default false); with the flag set, even such a device shows the
        // QR code.
        if (!FeatureUtils.isTvOrCar && !UniteConfig.instance.getBooleanOrDefault("use_qrcode_block", false)) {
            openDownload(url)
        } else {
            showDownloadQrCode(url)
        }
    }

    private fun openDownload(url: String) {
        val uri: Uri = Uri.parse(url)
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        // If starting the ACTION_VIEW intent throws, for example because no app handles the link,
        // the user still gets the link as a QR code.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            MLog.e(TAG, "[gotoDownload] exception.", e)
            showDownloadQrCode(url)
        }
    }

    private fun showDownloadQrCode(url: String) {
        val message = resources.getString(R.string.tip_use_qrcode_dialog)
        QrCodeDialog(this, message, url, true, null).show()
    }

    override fun onStop() {
        // Runs before super.onStop, and only in the same debug mode that proxied the view in
        // onCreate.
        if (FeatureUtils.isTvDebugEnabled) {
            VolkswagenWebViewProxy.bindWebViewProxy(webView)
        }
        super.onStop()
    }

    fun goBack(view: View) {
        // Ends the activity at once, skipping the history that onBackPressed walks first; the View
        // parameter is unused.
        finish()
    }

    override fun onBackPressed() {
        // Each back press steps one page back in history; only when no history remains does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private companion object {
        const val TAG = "WebViewActivity"
    }
}
