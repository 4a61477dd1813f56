/*
 * Receives the login page URL of a web login and opens LoginHandlerActivity for it. When no URL
 * arrives, it ends the login as failed instead.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.app.Activity
import android.content.Intent

/**
 * 网页登录的回调处理类
 */
class QqLoginWebHandler : (String?, String?) -> Unit {


    lateinit var activity: Activity

    lateinit var callback: NoopLoginCallbackCaller

    override fun invoke(url: String?, data: String?) {
        onLoginUrlReceived(url, data)
    }


    private fun onLoginUrlReceived(url: String?, data: String?) {
        if (url.isNullOrEmpty()) {
            // Uses data as the failure message when present, otherwise a fixed text.
            callback.onLoginEnd(false, data ?: "获取登录页Url失败")
            return
        }
        // 设定当前需要启动的Activity，及登录页URL
        val intent = Intent(activity, LoginHandlerActivity::class.java)
        // The URL is passed through a static field, not the intent, so it is set before the
        // activity starts.
        LoginHandlerActivity.pendingUrl = url
        activity.startActivity(intent)
    }
}
