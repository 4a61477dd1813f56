/*
 * Forwards a dialog button click to the callback's onNegative, unless bit 0 of switches6[103] is
 * set and SwordProxy reports the call as supported.
 */
package com.lordaren.nftsdk.permission

import android.content.DialogInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class NegativeDialogListener : DialogInterface.OnClickListener {

    /**
     * Must be set before the dialog can be clicked, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: PermissionHelper.ShowPermissionDialogCallback

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[103].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(dialogInterface, i), this, 56825).isSupported
        )
            return
        callback.onNegative()
    }
}
