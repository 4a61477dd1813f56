/*
 * Describes the free-listening config the server returns: three FreeModeMessage blocks, integer
 * page flags, a success toast and a timestamp. The derived properties turn each flag into a show
 * decision by pairing it with UserHelper's VIP check. That check runs on every read, so the result
 * follows the current login state rather than the state at parse time.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class FreeModeConfigResponse(
        @SerializedName("errMsg")
        val errMsg: String = "",
        @SerializedName("free_add")
        val freeAdd: FreeModeMessage = FreeModeMessage(),
        @SerializedName("free_apply")
        val freeApply: FreeModeMessage = FreeModeMessage(),
        @SerializedName("free_scan")
        val freeScan: FreeModeMessage = FreeModeMessage(),
        @SerializedName("global_page")
        val globalPage: Int = 0,
        @SerializedName("pay_page")
        val payPage: Int = 0,
        @SerializedName("play_page")
        val playPage: Int = 0,
        @SerializedName("succ_toast")
        val succToast: String = "",
        @SerializedName("timestamp")
        val timestamp: Int = 0
) : QQMusicCarBaseRepo() {

        // Each page flag only shows for users without VIP.
        val isGlobalPageShow: Boolean
                get() = globalPage == 1 && !UserHelper.isVipUser()

        /**
         * Only the value 1 counts: a playPage of 2 hides the page just as 0 does.
         */
        val isPlayPageShow: Boolean
                get() = playPage == 1 && !UserHelper.isVipUser()

        val isPayPageShow: Boolean
                get() = payPage == 1 && !UserHelper.isVipUser()
}
