package com.tencent.blackkey.backend.adapters

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext

/** The social apps the app logs in through: QQ's, through [qqApi]. */
class SnsApiManager : IManager {

    /** QQ's app. */
    val qqApi = QqApi()

    override fun onCreate(context: AppContext) {}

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
