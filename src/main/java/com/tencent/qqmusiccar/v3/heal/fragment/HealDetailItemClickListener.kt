/*
 * Reacts to a tap on a therapy item. An item that is already the current play item is ignored with
 * a debug log; any other item becomes the selected scene and a report carrying its id is sent.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.heal.statics.HealShowDataUploadElement

class HealDetailItemClickListener(
    private val fragment: HealDetailFragment
) : (TherapyItem?) -> Unit {
    override fun invoke(it: TherapyItem?) {
        // Hotfix proxy hook: a patched implementation may replace this method
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[595].toInt() shr 7) and 1) > 0) {
            val operator = SwordProxy.proxyOneArg(it, this, 27168)
            if(operator.isSupported) return
        }
        if (fragment.viewModel.isCurrentPlayItem(it)) {
            MLog.d(fragment.tag, "onItemClick: same scene")
            return
        }
        // Selection happens before reporting, so a null item that gets this far is passed on and
        // reported with a null itemId.
        fragment.viewModel.selectCurrentSceneItem(it, true)
        HealShowDataUploadElement().apply {
            eventType = 1
            source = 1018870
            itemId = it?.id
            report()
        }
    }
}
