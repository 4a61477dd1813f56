/*
 * Forwards a view click to the callback's onNegative, unless bit 2 of SwordSwitches.switches6[103]
 * is set and SwordProxy reports the call as supported.
 */
package com.lordaren.nftsdk.permission

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class NegativeClickListener : View.OnClickListener {

    /**
     * Must be assigned before the first click, or onClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: PermissionHelper.ShowPermissionDialogCallback

    override fun onClick(v: View?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[103].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(v, this, 56827).isSupported
        ) return
        callback.onNegative()
    }
}
