/*
 * Shows the current MV quality in the fragment's quality label, with text from the view model's
 * getQualityLabel for the emitted quality.
 */
package com.tencent.qqmusiccar.mv

import android.widget.TextView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.mv.v3.QualityInfo

import kotlin.coroutines.Continuation

internal class MVPlayerFragmentQualityInfoUpdate(
    private val fragment: MVPlayerFragment
) : (QualityInfo?, Continuation<Unit>) -> Any? {

    override fun invoke(qualityInfo: QualityInfo?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // Bit 5 of switches3[79] proxies with both arguments and bit 3 with Unit, returning the
        // proxy result only when supported.
        if (switches3 != null && (switches3[79].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(qualityInfo, continuation), this, 23038)
            if (result.isSupported) {
                return result.result
            }
        }
        if (switches3 != null && (switches3[79].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 23036)
            if (result.isSupported) {
                return result.result
            }
        }
        val qualityTextView: TextView? = fragment.qualityTv
        if (qualityTextView != null) {
            // A null QualityInfo passes a null quality to getQualityLabel instead of skipping, so
            // the label is still rewritten.
            qualityTextView.text = fragment.vm
                .getQualityLabel(qualityInfo?.quality)
        }
        return Unit
    }
}
