/*
 * Sets up a common-style dialog that reports the traffic used by music playback this month and
 * offers to open the traffic-limit settings. The message is built from usedTrafficGb each time it
 * is read, so setUsedTrafficGb must be called first, or the message shows 0.0. Creating the view
 * submits an exposure statistic. Confirming submits a click statistic and then navigates to
 * SettingTrafficFragment. Dismissing submits a separate click statistic. On both confirm and
 * dismiss, a checked box stores the do-not-show flag through APKTrafficHelper.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

/**
 *  @Description: 流量提醒对话框
 */
class TrafficLimitRemindDialog : CommonStyleDialog() {

    /**
     * Only written by setUsedTrafficGb; it stays 0 until then.
     */
    private var usedTrafficGb: Float = 0f

    override fun getDefaultTitle(): String {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[616].toInt() shr 5 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16134) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            "流量提醒"
        }

    }

    override fun getDefaultMessage(): String {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[616].toInt() shr 6 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16135) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            // Formats the Float as-is; for example, 1.5f produces "1.5GB" in the text.
            proxyResult.result as String
        } else {
            "当月累计听歌已消耗流量${usedTrafficGb}GB，是否要设置流量限额？"
        }

    }

    override fun getDefaultCancelText(): String {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[617].toInt() and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16137) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            "不用，流量够用"
        }

    }

    override fun getDefaultConfirmText(): String {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[616].toInt() shr 7 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16136) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            "设置流量限额"
        }

    }

    override fun isCloseVisible(): Boolean {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[617].toInt() shr 1 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16138) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            // The close button is shown unless the proxy supplies another value.
            true
        }

    }

    fun setUsedTrafficGb(usedTrafficGb: Float) {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[616].toInt() shr 3 and 1) > 0)
            SwordProxy.proxyOneArg(usedTrafficGb, this, 16132) else null

        if (proxyResult != null && proxyResult.isSupported) return
        this.usedTrafficGb = usedTrafficGb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[616].toInt() shr 4 and 1) > 0)
            SwordProxy.proxyMoreArgs(
                arrayOf(view, savedInstanceState)
                , this, 16133
            ) else null

        if (proxyResult != null && proxyResult.isSupported) return
        super.onViewCreated(view, savedInstanceState)

        // Submitted every time the view is created, after the base setup has run.
        ExposureStatistics.obtainByType(5019984).submit()
    }

    override fun onConfirmClick() {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[617].toInt() shr 2 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16139) else null

        if (proxyResult != null && proxyResult.isSupported) return
        super.onConfirmClick()
        // The click statistic is sent whether or not the box is checked; isChecked only decides
        // whether future reminders are suppressed.
        ClickStatistics.obtainByType(1021291).submit()
        if (isChecked()) {
            APKTrafficHelper.setDoNotShowTrafficRemindDialog()
        }
        // Navigates only after the suppression flag has been written.
        NavControllerProxy.navigate(SettingTrafficFragment::class.java)

    }

    override fun dismissDialog() {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[617].toInt() shr 3 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16140) else null

        if (proxyResult != null && proxyResult.isSupported) return
        super.dismissDialog()
        // Statistics and suppression run only after the base dismissal has completed.
        recordDismissAndSuppress()
    }

    private fun recordDismissAndSuppress() {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[617].toInt() shr 4 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 16141) else null

        if (proxyResult != null && proxyResult.isSupported) return
        // Uses a different click type from the one in onConfirmClick, so the two exits are counted
        // separately.
        ClickStatistics.obtainByType(1021292).submit()
        if (isChecked()) {
            APKTrafficHelper.setDoNotShowTrafficRemindDialog()
        }
    }
}
