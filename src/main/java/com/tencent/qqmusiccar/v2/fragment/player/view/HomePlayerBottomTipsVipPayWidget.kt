/*
 * Shows a VIP purchase tip under the home player while the current song is one that should be
 * try-played, and opens the block alert when the tip is tapped. onBind subscribes to the view
 * model's song LiveData. Each emitted song goes through refreshVisibility, which either hides the
 * tip and clears its click listener, or fills it through bindVipTips and attaches onVipPayClick. A
 * tap re-reads the current song from the same LiveData rather than the value seen at bind time.
 * After the alert it hides the tip until the next song emission runs refreshVisibility again.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class HomePlayerBottomTipsVipPayWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * Resolved once, on first access. If the layout has no vip_container, ll_try is used instead.
     */
    private val vipTipsLayout: View by lazy {
        rootView.findViewById<View>(R.id.vip_container) ?: rootView.findViewById(R.id.ll_try)
    }

    private fun refreshVisibility(playSong: SongInfo?) {
        // The check runs even for a null song. The null test on the next line still keeps the tip
        // hidden in that case.
        val useTryPause = TryPlayUrlStrategy.shouldLooselyUseTry2Play(playSong)
        val showTryPause = useTryPause && playSong != null
        vipTipsLayout.visibility = if (showTryPause) View.VISIBLE else View.GONE
        if (showTryPause) {
            bindVipTips(vipTipsLayout)
        } else {
            // Clearing the listener stops a hidden tip from still opening the alert, as it would
            // with a listener left from an earlier song.
            vipTipsLayout.setOnClickListener(null)
        }
    }

    private fun bindVipTips(tryTipsLayout: View) {
        val textTv: TextView = tryTipsLayout.findViewById(R.id.normal_text_tv)
        val splashIv: ImageView = tryTipsLayout.findViewById(R.id.front_icon_iv)
        // A null result leaves the text and icon from any earlier bind, but the click listener is
        // still attached below.
        val tips: VipTipsUseCase.VipTipDetail? = VIPTipsHandleV3.getVipTipDetail("songPlay")
        tips?.let {
            // Empty content keeps whatever text the view already shows, instead of blanking it.
            if (!TextUtils.isEmpty(it.content)) {
                textTv.text = it.content
            }
            textTv.isSelected = true
            if (!TextUtils.isEmpty(it.icon)) {
                // Loads through the application context, so the request is not bound to this
                // view's lifecycle. The skinned drawable shows until the icon arrives.
                GlideApp.with(MusicApplication.getContext())
                    .load(it.icon)
                    .placeholder(SkinCompatResources.getDrawable(MusicApplication.getContext(), R.drawable.super_vip_guide_icon))
                    .into(splashIv)
            }
        }
        vipTipsLayout.setOnClickListener(this::onVipPayClick)
    }

    private fun onVipPayClick(view: View?) {
        // A throttled repeat tap is dropped with only an error log, so it never shows a second
        // alert.
        if (Utils.isDefaultThrottled()) {
            MLog.e(TAG, "isFastDoubleClick")
            return
        }
        val songInfo = viewModel.getSongInfoLiveData().value
        if (songInfo == null) {
            MLog.e(TAG, "viewModel.playSongLiveData.value = ${viewModel.getSongInfoLiveData().value}")
            return
        }
        BlockAlertHelper.showAlert(
            ActivityUtils.getTopActivity(),
            songInfo,
            0,
            0
        )
        // Hidden right after the alert is shown. It stays gone until a new song value reaches
        // refreshVisibility.
        vipTipsLayout.visibility = View.GONE
    }

    override fun onBind() {
        // The widget itself is the lifecycle owner here. LiveData also delivers the current song
        // once observation becomes active, so the tip is correct on first bind.
        viewModel.getSongInfoLiveData().observe(this) {
            refreshVisibility(it)
        }
    }

    companion object {
        private const val TAG = "HomePlayerBottomTipsVipPayWidget"
    }
}
