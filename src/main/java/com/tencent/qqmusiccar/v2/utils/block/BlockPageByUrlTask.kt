/*
 * Opens a block page for a URL. With no URL, or no top activity, it only shows the
 * buy-VIP-on-phone toast. Otherwise it fills in the car id placeholder and signs the URL unless
 * config blocks QR codes. It then tries a QR-code dialog first. If that dialog returns false, the
 * same URL opens in a transparent web view, behind a forced login when the user is logged out.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import kotlinx.coroutines.runBlocking

/**
 * 逻辑分支:
 *   1. url == null → 显示手机端购买Toast
 *   2. topActivity == null → 显示手机端购买Toast
 *   3. 否则:
 *      - 替换URL中的{\$carid}为渠道ID
 *      - 配置开关开启 → 签名URL
 *      - 尝试 showQrCodeDialog
 *      - 未登录 → LoginDialog → WebViewJump
 *      - 已登录 → 直接 WebViewJump.openTransparentWebView
 */
private class BlockPageByUrlTask(
    private val url: String?
) {

    suspend operator fun invoke() {
        MLog.d("BlockHelper", "showBlockPageByUrl, url: $url")

        if (url != null) {
            val topActivity: Activity? = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                // Example: "pay?cid={$carid}" becomes "pay?cid=" followed by the channel id. The
                // backslash only stops Kotlin from reading $carid as a string template.
                var targetUrl = url.replace("{\$carid}", ChannelConfig.getChannelId())
                if (!UniteConfig.isQrCodeBlocked()) {
                    targetUrl = BlockAlertHelper.signUrl(targetUrl)
                }

                // A true return ends the task here, so the web view opens only when no QR dialog
                // was shown.
                if (BlockAlertHelper.showQrCodeDialog(
                        targetUrl,
                        "请在手机端购买会员",
                        topActivity,
                        null
                    )
                ) {
                    return
                }

                if (!UserHelper.isLoggedIn()) {
                    LoginDialog()
                        .setForceLogin()
                        .setLoginInterface { result ->
                            MLog.i("BlockHelper", "block wtLogin to hlLogin, login result: $result")
                            if (result) {
                                WebViewJump.openTransparentWebView(topActivity, targetUrl)
                            }
                            false
                        }
                        .showInActivity()
                } else {
                    WebViewJump.openTransparentWebView(topActivity, targetUrl)
                }
            } else {
                runBlocking { BlockPageNoActivityToast(url).invoke() }
            }
        } else {
            runBlocking { BlockPageFallbackToast().invoke() }
        }
    }
}
