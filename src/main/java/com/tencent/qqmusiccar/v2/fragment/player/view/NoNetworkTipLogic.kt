/*
 * Controls the player's no-network tip: attachView hides it and turns on global tip suppression,
 * and show reveals it only when offline and unsuppressed, sets its text and icon, and hides it
 * after a minute. The dismissal and suppression flags are process-wide and shared by every
 * instance.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.ApnManager

class NoNetworkTipLogic(
    private val viewModel: PlayerRootViewModel
) : BaseTipLogic {
    /**
     * Companion state is shared by all instances in the process, so a dismissal set through one
     * player view still holds for later ones.
     */
    companion object {
        /**
         * 表示无网络提示是否被关闭了。
         * true 表示被关闭
         */
        private var hasDismissed: Boolean = false

        fun isDismissed(): Boolean {
            return hasDismissed
        }

        fun setDismissed(fold: Boolean) {
            hasDismissed = fold
        }
    }

    override fun attachView(view: View?) {
        APKTrafficHelper.playOfflineSongs()
        if (TvPreferences.getInstance().autoOpenPlayer == 0) {
            hasDismissed = true
        }
        HomePlayerBottomTipsWidget.setTipsSuppressed(true)
        view?.visibility = View.GONE
        ClickStatistics.obtainByType(1021283)
            .submit()
    }

    override fun show(
        view: View,
        continuePlayingContainer: FrameLayout,
        extra: Any?,
        lifecycleOwner: LifecycleOwner
    ) {
        // The tip is shown only when the device is offline and tips are not suppressed; either
        // condition alone hides it.
        view.isVisible = !(ApnManager.isNetworkAvailable() || HomePlayerBottomTipsWidget.isTipsSuppressed())
        val textView = view.findViewById<TextView>(R.id.normal_text_tv)
        val frontIcon = view.findViewById<ImageView>(R.id.front_icon_iv)
        textView?.text = "当前无网络，听听本地缓存歌曲吧"
        // Clearing Glide's request first stops an earlier async load into this ImageView from
        // replacing the local no-network icon.
        GlideApp.with(frontIcon.context).clear(frontIcon)
        frontIcon.setImageResource(R.drawable.icon_no_network)
        // 一分钟后自动隐藏提示
        if (view.isVisible) view.postDelayed({
            view.visibility = View.GONE
            HomePlayerBottomTipsWidget.setTipsSuppressed(true)
        }, 1000L * 60)
        ExposureStatistics.obtainByType(5019979).submit()
    }
}
