/*
 * Fetches the ImageView with id tv_song_info_item_quality_dolby from the wrapped view. SwordProxy
 * gets the first chance to supply it when bit 6 of switches3[267] is set.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class QualityDolbyViewLookup(
    private val view: View
) : Function0<ImageView> {

    override fun invoke(): ImageView {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[267].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24543)
            if (result.isSupported) {
                // The cast assumes the proxy's result is an ImageView; any other type throws
                // ClassCastException here.
                return result.result as ImageView
            }
        }
        return view.findViewById(R.id.tv_song_info_item_quality_dolby)
    }

}
