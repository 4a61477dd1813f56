package com.tencent.blackkey.backend.adapters

import android.content.Context
import android.content.pm.PackageManager
import bb.WxApi
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext

/** Holds the app's social SDK apis, made once with the application: WeChat's, and QQ's through [qqApi]. */
class SnsApiManager : IManager {
    lateinit var wxApi: WxApi
        private set

    /** QQ's app. */
    val qqApi = QqApi()

    override fun onCreate(context: AppContext) {
        wxApi = WxApi(context.application)
    }

    override fun onDestroy(context: AppContext) {}

    /** QQ's app as a login goes through it. */
    class QqApi {
        /** The QQ app's login. */
        fun authSdk(): AuthSdk = AuthSdk(QQ_PACKAGE)
    }

    /** An app's login: whether the app it goes through is installed. */
    class AuthSdk(private val packageName: String) {
        fun isInstalled(context: Context): Boolean =
            try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
    }

    companion object {
        private const val QQ_PACKAGE = "com.tencent.mobileqq"
    }
}
