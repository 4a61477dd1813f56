/*
 * Shows one login dialog, picking the not-logged-in or logged-in variant, and tracks it through a
 * weak reference that showDialog sets and that dismissDialog or the dialog's dismiss listener
 * clears.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.login

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import java.lang.ref.WeakReference

object LoginDialogManager {

    /**
     * Volatile so getDialog and dismissDialog, which are not synchronized, see the reference last
     * written by showDialog.
     */
    @Volatile
    private var dialogRef: WeakReference<LoginDialogBaseV3Fragment>? = null

    fun dismissDialog() {
        try {
            dialogRef?.get()?.dismiss()
            // Cleared even when the weak reference had already lost its dialog, so a later
            // showDialog is not blocked.
            dialogRef = null
        } catch (e: Exception) {
            MLog.e("LoginBroadcastReceiver", "dismiss error ${Log.getStackTraceString(e)}")
        }
    }

    fun getDialog(): LoginDialogBaseV3Fragment? {
        return dialogRef?.get()
    }

    @Synchronized
    fun showDialog(info: VipInfo?, fragmentManager: FragmentManager) {
        // Any stored reference blocks a new dialog, even one whose dialog was already collected,
        // until it is cleared.
        if (dialogRef != null) {
            // already exist
            return
        }
        val dialog: LoginDialogBaseV3Fragment = if (!UserHelper.isLoggedIn()) {
            NotLoginDialogV3Fragment()
        } else {
            LoginDialogV3Fragment()
        }
        dialog.updateVipInfo(info)
        // When logged in but no info was passed, the current user's VIP info replaces the null set
        // above.
        if (UserHelper.isLoggedIn() && info == null) {
            val currentInfo = UserHelper.vipInfo
            MLog.e("LoginBroadcastReceiver", "TAG showDialog get new user:$currentInfo")
            dialog.updateVipInfo(currentInfo)
        }
        dialog.setOnDialogDismissListener(object : OnDialogDismissListener {
            override fun dismiss() {
                dialogRef = null
            }
        })
        dialog.show(fragmentManager, "LoginBroadcastReceiver")
        dialogRef = WeakReference(dialog)
    }
}
