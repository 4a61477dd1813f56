/*
 * Shows one fixed add-next failure toast; the error code passed to invoke does not change the
 * message.
 */
package com.tencent.qqmusiccar.v2.common.song

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

object AddNextFailToast : (Int) -> Unit {
    override fun invoke(p1: Int) {
        showAddNextFailToast(p1)
    }

    private fun showAddNextFailToast(errCode: Int) {
        ToastBuilder.show("ADD_NEXT_FAIL")
    }

}
