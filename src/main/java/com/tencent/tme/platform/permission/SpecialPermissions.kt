package com.tencent.tme.platform.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import callback.FragmentCallbacks
import io.reactivex.Single

/**
 * Permissions that are not asked for with a runtime dialog but granted on a system settings page.
 */
object SpecialPermissions {

    /**
     * Drawing over other apps (SYSTEM_ALERT_WINDOW). Granted on the app's "display over other apps"
     * page from Android 6.0 (its permissionId, the lowest SDK level it applies to) on.
     */
    object SystemOverlay : IPermission {
        private fun readResolve(): Any = SystemOverlay

        override val permissionId: Int
            get() = Build.VERSION_CODES.M

        override fun requestPermission(context: Activity, requester: FragmentCallbacks): Single<Boolean> {
            if (hasPermission(context)) {
                return Single.just(true)
            }
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            // The settings page reports no result: the grant state is read again when it returns.
            return requester.startForResult(intent).map { hasPermission(context) }
        }

        override fun hasPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

        override fun createRationaleView(context: Context, onDismiss: () -> Unit): View? = null
    }
}
