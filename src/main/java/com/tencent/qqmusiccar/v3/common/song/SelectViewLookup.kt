/*
 * Looks up the ImageView with id song_info_item_select under the wrapped view. A proxy path is
 * taken first when bit 2 of switches3[266] is set.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class SelectViewLookup(
    private val view: View
) : Function0<ImageView> {

    override fun invoke(): ImageView {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[266].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24531)
            // An unsupported proxy result falls through to the normal lookup rather than
            // returning, so the view is still resolved.
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return view.findViewById(R.id.song_info_item_select)
    }

}
