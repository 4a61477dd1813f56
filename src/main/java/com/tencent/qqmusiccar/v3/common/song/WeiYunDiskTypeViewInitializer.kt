/*
 * Resolves the row's disk-type icon as an AppCompatImageView from the view passed in, whenever
 * this function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class WeiYunDiskTypeViewInitializer(private val view: View) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        val switches3 = SwordSwitches.switches3
        // Bit 7 decides whether the proxy is consulted. Because toInt and shr keep the sign, a
        // negative element such as -128 still yields 1 here.
        if (switches3 != null && (switches3[264].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24520)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AppCompatImageView
            }
        }
        return view.findViewById<AppCompatImageView>(R.id.iv_song_info_wei_yun_disk_type)
    }
}
