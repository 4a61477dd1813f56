/*
 * Drives the two-line lyric view. On bind it hides the view, logs an error and stops unless
 * LyricStyleManager.isStyle34() is true. Otherwise it shows the view with stroked text and
 * observes LyricStyleManager.styles, so every emitted style recolours the highlighted and normal
 * lyric lines. onUnbind only passes through its gate to the base class.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.lyric

import android.graphics.Color
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.view.lyric.TwoLineLyricLayout
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.Utils
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TwoLineLyricViewWidget(private val playerViewModel: PlayerViewModel, private val lyricView: TwoLineLyricLayout) :
    ViewWidget() {

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1135].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53888).isSupported) return
        if (!LyricStyleManager.isStyle34()) {
            lyricView.visibility = View.GONE
            MLog.e("TwoLineLyricViewWidget", "TwoLineLyricViewWidget onBind isLyricKTVStyle false")
            return
        }
        lyricView.visibility = View.VISIBLE
        lyricView.setStrokeText(true, 1)
        // The observer's owner is this widget; each emission re-reads the lyric colour config, and
        // a null color block leaves the colours set earlier unchanged.
        LyricStyleManager.styles.observe(this) {
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && ((lambdaSwitches[1132].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(it, this, 53864).isSupported) return@observe
            it.styleConfig?.lyric?.color?.let {
                // The second argument is the default given for each colour: #57FF5B for the
                // highlighted line and white for normal text.
                val lyricColorH = Utils.parseColor(it.textHighLightColor, Color.parseColor("#57FF5B"))
                val lyricColor = Utils.parseColor(it.textColor, Color.WHITE)
                lyricView.setColorH(lyricColorH)
                lyricView.setColor(lyricColor)
            }
        }
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1136].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53896).isSupported) return
        super.onUnbind()
    }
}
