package com.tencent.qqmusic.qplayer.logininfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper

class LoginHandlerActivity : Activity() {

    /**
     * Set only after startActivity succeeds for an external link; onStop uses it to close this
     * activity once the other app covers it.
     */
    private var launchedExternal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent that names no component closes the activity at creation.
        if (intent?.component == null) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        QLog.info(TAG, "onNewIntent, data=${intent?.data}")
        // Replacing the stored intent lets the next onResume pass the new return data to
        // LoginHelper instead of the original launch intent.
        setIntent(intent)
    }

    private fun jumpQQClient(url: String?) {
        QLog.info(TAG, "jump qq $url")
        try {
            // A null url is parsed as an empty string rather than skipping the launch.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: ""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            launchedExternal = true
        } catch (e: ActivityNotFoundException) {
            // No app handles the link, so the user is asked to install the QQ client;
            // launchedExternal stays false and the page stays open.
            Toast.makeText(this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "jump qq failed", e)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            QLog.info(TAG, "onResume, data=${intent?.data} $this")
            if (!Global.isSdkInit()) {
                QLog.error(TAG, "sdk not init, launch main page")

                // 下次进入SDK的时候上报sdk_not_init
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(launchIntent)
                }
                val sp = getSharedPreferences("qqmusicplayer", Context.MODE_PRIVATE).edit()
                // The saved value may be null when the intent has no data, and reportSdkNotInit
                // then finds nothing to report.
                sp.putString(KEY_SDK_NOT_INIT, intent?.dataString).apply()
                val activity = this
                // Closes after 3000 ms rather than at once; the return below skips all login
                // handling for this resume.
                Handler(Looper.getMainLooper()).postDelayed({ activity.finish() }, 3000)
                return
            }
            // Clearing pendingUrl after loading makes a later resume, such as one after returning
            // from QQ, take the else branch and handle the returned intent.
            if (!TextUtils.isEmpty(pendingUrl)) {
                loadWebPage(pendingUrl)
                pendingUrl = ""
            } else {
                LoginHelper.handleReturnLogin(intent)
                finish()
            }
        } catch (e: Throwable) {
            // Any throwable, including one from the web or login path, ends the activity.
            QLog.errorWithCause(TAG, "onResume error", e)
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage(url: String) {
        setContentView(R.layout.activity_openapisdk_web)
        val webview = findViewById<WebView>(R.id.web)
        webview.settings.javaScriptEnabled = true
        webview.webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, newUrl: String?): Boolean {
                    if (newUrl != null && newUrl.startsWith("wtloginmqq://")) {
                        jumpQQClient(newUrl)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, newUrl)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val newUrl = request?.url?.toString()
                    if (newUrl != null && newUrl.startsWith("wtloginmqq://")) {
                        jumpQQClient(newUrl)
                        return true
                    }
                    // Returning false lets the WebView load every other URL itself.
                    return false
                }
            }
        webview.loadUrl(url)
    }

    override fun onStop() {
        super.onStop()
        // Only a successful external jump closes the activity on stop; an ordinary stop keeps it
        // alive.
        if (launchedExternal) {
            finish()
        }
    }

    companion object {
        private const val KEY_SDK_NOT_INIT = "KEY_SDK_NOT_INIT"
        private const val TAG = "@@@LoginHandlerActivity"
        
        /**
         * 待处理的URL
         */
        var pendingUrl = ""

        /**
         * Opens the login page; from a non-activity context it starts in a new task.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginHandlerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun reportSdkNotInit(context: Context) {
            val sp = context.getSharedPreferences("qqmusicplayer", Context.MODE_PRIVATE)
            val notInit = sp.getString(KEY_SDK_NOT_INIT, null)
            // A null entry means no failed start is waiting, so nothing is sent.
            if (notInit != null) {
                QLog.error(TAG, "report sdk not init, data=$notInit")
                val report = LoginReport(AuthType.QQ, LoginError.SDKNotInit, false, notInit)
                report.report()
                // Writing null removes the key, so each saved event is reported only once.
                sp.edit().putString(KEY_SDK_NOT_INIT, null).apply()
            }
        }
    }
}
