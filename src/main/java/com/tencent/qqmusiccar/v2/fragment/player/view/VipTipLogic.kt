/*
 * Drives a VIP payment tip in the player by merging the view model's tip detail and shown flag
 * into one MediatorLiveData. A VipTipsObserver bound to a tip view fills in or hides that view for
 * every merged value. show() creates that observer and, through getMediatorLiveData, the lazy
 * mediator with its two sources. hide() registers a skin observer that re-tints the icon through
 * the current observer, and observeLifecycle() tears down the observer, the sources and that skin
 * registration. attachView() runs the tip's click action and clears the shown flag, which flows
 * back through the mediator and keeps the view hidden.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.vipTipDetail
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.vipTipsShown
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData

internal class VipTipLogic(private val viewModel: PlayerRootViewModel) : BaseTipLogic {

    /**
     * The observer currently registered on the mediator; it is null before show() and after
     * observeLifecycle(), and while it is null skin changes do nothing.
     */
    private var tipsObserver: VipTipsObserver? = null

    // Combines the current VIP tip with whether the tip may be shown.
    private val mediatorLiveData: Lazy<MediatorLiveData<Pair<VipTipsUseCase.VipTipDetail?, Boolean>>> =
        lazy {
            // Every method here starts with the same guard: when a bit of SwordSwitches.switches1
            // is set and SwordProxy reports the call as supported, the proxy's result is returned
            // and the body is skipped; a null switch array always falls through to the body.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1070].toInt() and 1) > 0) {
                val proxyResult1 = SwordProxy.proxyOneArg(null, this, 8561)
                if (proxyResult1.isSupported) {
                    return@lazy proxyResult1.result as MediatorLiveData<Pair<VipTipsUseCase.VipTipDetail?, Boolean>>
                }
            }
            // Each source writes a whole Pair and reads the other source's current value, so every
            // emitted pair holds the latest of both; until one source has a value the mediator
            // emits nothing.
            val liveData = MediatorLiveData<Pair<VipTipsUseCase.VipTipDetail?, Boolean>>()
            liveData.addSource(viewModel.vipTipDetail) { detail ->
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1058].toInt() shr 5 and 1) > 0) {
                    val proxyResult1 = SwordProxy.proxyOneArg(detail, this, 8470)
                    if (proxyResult1.isSupported) {
                        return@addSource
                    }
                }
                // A shown flag that is not set yet counts as false, so a tip that arrives first
                // stays hidden until the flag becomes true.
                val shown = viewModel.vipTipsShown.value
                liveData.value = Pair(detail, shown ?: false)
            }
            liveData.addSource(viewModel.vipTipsShown) { shown ->
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1086].toInt() shr 5 and 1) > 0) {
                    val proxyResult1 = SwordProxy.proxyOneArg(shown, this, 8694)
                    if (proxyResult1.isSupported) {
                        return@addSource
                    }
                }
                liveData.value = Pair(viewModel.vipTipDetail.value, shown)
            }
            liveData
        }

    // Re-tints the tip icon when the skin changes.
    private val skinObserver = object : SkinObserver {
        override fun updateSkin(observable: SkinObservable?, arg: Any?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1041].toInt() shr 6 and 1) > 0) {
                val proxyResult1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(observable, arg), this, 8335)
                if (proxyResult1.isSupported) {
                    return
                }
            }
            val observer = tipsObserver
            if (observer != null) {
                observer.refreshSkinView(viewModel.vipTipDetail.value)
            }
        }
    }

    /**
     * Reading the lazy value is what builds the mediator and attaches both sources, so callers go
     * through this method rather than the field.
     */
    private fun getMediatorLiveData(): MediatorLiveData<Pair<VipTipsUseCase.VipTipDetail?, Boolean>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1057].toInt() and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 8457)
            if (proxyResult1.isSupported) {
                return proxyResult1.result as MediatorLiveData<Pair<VipTipsUseCase.VipTipDetail?, Boolean>>
            }
        }
        return mediatorLiveData.value
    }

    override fun hide() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1057].toInt() shr 2 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(null, this, 8459)
            if (proxyResult1.isSupported) {
                return
            }
        }
        // The skin observer is registered after onDetach(), so later skin changes re-tint the icon
        // of whichever observer is current.
        onDetach()
        SkinCompatManager.getInstance().addObserver(skinObserver)
    }

    /**
     * Runs the tip's click action: it needs a current song, honours the tip's clickable flag, then
     * opens either the tip's jump URL or a block alert for the song.
     */
    override fun attachView(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1057].toInt() shr 3 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(view, this, 8460)
            if (proxyResult1.isSupported) {
                return
            }
        }
        val value: SongInfo? = viewModel.getSongInfoLiveData().value
        // Without a song the click is only logged, and the view and the shown flag stay unchanged.
        if (value == null) {
            MLog.e(
                "HomePlayerBottomTipsVipPayWidget",
                "viewModel.playSongLiveData.value = " + viewModel.songInfoLiveData.value
            )
            return
        }
        val vipTips: VipTipsUseCase.VipTipDetail? = viewModel.vipTipDetail.value
        // A null tip still passes and falls through to the song alert below; only a tip explicitly
        // marked not clickable stops here.
        if (vipTips != null && !vipTips.clickable) {
            MLog.i("HomePlayerBottomTipsVipPayWidget", "invokeClickAction can not click")
            return
        }
        // A non-empty jumpUrl takes precedence, and the !! below is covered because isEmpty also
        // treats null as empty.
        if (vipTips != null && !TextUtils.isEmpty(vipTips.jumpUrl)) {
            val url = vipTips.jumpUrl
            BlockAlertHelper.showBlockPageByUrl(url!!)
        } else {
            BlockAlertHelper.showAlert(ActivityUtils.getTopActivity(), value, 0, 0)
        }
        // 8 is View.GONE; the view is hidden at once, and setting vipTipsShown to false makes the
        // mediator emit (detail, false), so the observer keeps it hidden.
        if (view != null) {
            view.visibility = 8
        }
        viewModel.vipTipsShown.value = false
    }

    override fun show(
        view: View,
        continuePlayingContainer: FrameLayout,
        extra: Any?,
        lifecycleOwner: LifecycleOwner
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1057].toInt() shr 1 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(view, continuePlayingContainer, extra, lifecycleOwner), this, 8458
            )
            if (proxyResult1.isSupported) {
                return
            }
        }
        // Dropping the previous observer first leaves a single VipTipsObserver; otherwise an
        // earlier view would go on reacting to tip changes alongside the new one.
        val value = tipsObserver
        if (value != null) {
            getMediatorLiveData().removeObserver(value)
        }
        tipsObserver = VipTipsObserver(view, continuePlayingContainer)
        val observe = getMediatorLiveData()
        val vipTipsObserver = tipsObserver
        // The observation is tied to lifecycleOwner, so it ends when the owner is destroyed, and
        // the current pair, if any, is delivered once the owner is started.
        observe.observe(lifecycleOwner, vipTipsObserver!!)
    }

    override fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1057].toInt() shr 4 and 1) > 0) {
            val proxyResult1 = SwordProxy.proxyOneArg(lifecycleOwner, this, 8461)
            if (proxyResult1.isSupported) {
                return
            }
        }
        bindLifecycle(lifecycleOwner)
        val value = tipsObserver
        if (value != null) {
            getMediatorLiveData().removeObserver(value)
        }
        getMediatorLiveData().removeObservers(lifecycleOwner)
        // Sources are added only in the lazy initializer, so after they are removed here the same
        // mediator no longer follows the view model on later show() calls.
        getMediatorLiveData().removeSource(viewModel.vipTipDetail)
        getMediatorLiveData().removeSource(viewModel.vipTipsShown)
        tipsObserver = null
        SkinCompatManager.getInstance().deleteObserver(skinObserver)
    }

    /**
     * Renders merged tip values into one tip view; the visibility of the continue-playing
     * container decides whether the tip may appear.
     */
    private class VipTipsObserver(
        private val view: View,
        private val continuePlayingContainer: FrameLayout
    ) : Observer<Pair<VipTipsUseCase.VipTipDetail?, Boolean>> {

        private fun initView(view: View, vipTip: VipTipsUseCase.VipTipDetail?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1007].toInt() shr 2 and 1) > 0) {
                val proxyResult1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, vipTip), this, 8059)
                if (proxyResult1.isSupported) {
                    return
                }
            }
            // The text view is required, while both icon views are nullable lookups; the front
            // icon is still dereferenced with !! whenever an icon is drawn.
            val normalTitleTextView: TextView = view.findViewById(R.id.normal_text_tv)
            val frontIconView: ImageView? = view.findViewById(R.id.front_icon_iv)
            val tailIconView: ImageView? = view.findViewById(R.id.tail_icon_iv)
            MLog.i("HomePlayerBottomTipsVipPayWidget", "initView vipTip = $vipTip")
            if (vipTip != null) {
                if (!TextUtils.isEmpty(vipTip.text)) {
                    normalTitleTextView.text = vipTip.text
                }
                if (tailIconView != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE: the tail icon appears only for
                    // clickable tips, which matches the click guard in attachView.
                    tailIconView.visibility = if (vipTip.clickable) 0 else 8
                }
                // Marking the text selected is what lets a TextView with marquee ellipsizing
                // scroll.
                normalTitleTextView.isSelected = true
                // A resource iconId wins over iconUrl, and only the resource icon gets the skin
                // color c1, which is why refreshSkinView re-tints only that case.
                if (vipTip.iconId != 0) {
                    MLog.i("HomePlayerBottomTipsVipPayWidget", "initView vipTip 1  ")
                    frontIconView!!.loadDrawableIntoView(
                        ImageRequestOptions(vipTip.iconId, forbidden565Trans = true)
                    )
                    frontIconView.setColorFilter(SkinCompatResources.getColor(R.color.c1))
                } else if (!TextUtils.isEmpty(vipTip.iconUrl)) {
                    MLog.i("HomePlayerBottomTipsVipPayWidget", "initView vipTip  2")
                    // URL icons show the super_vip_guide_icon skin drawable as a placeholder while
                    // loading and are not tinted.
                    val defaultIconUrl = vipTip.iconUrl
                    val drawable = SkinCompatResources.getDrawable(
                        frontIconView!!.context, R.drawable.super_vip_guide_icon
                    )
                    frontIconView.loadDrawableIntoView(
                        ImageRequestOptions(
                            defaultIconUrl,
                            placeHolderDrawable = drawable,
                            forbidden565Trans = true
                        )
                    )
                }
            }
            // Visibility is set last, so a null detail hides the view even though nothing above
            // touched it.
            view.visibility = if (vipTip == null) 8 else 0
        }

        override fun onChanged(value: Pair<VipTipsUseCase.VipTipDetail?, Boolean>) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1007].toInt() and 1) > 0) {
                val proxyResult1 = SwordProxy.proxyOneArg(value, this, 8057)
                if (proxyResult1.isSupported) {
                    return
                }
            }
            // For example, (D, true) with the container GONE renders D, while the same pair with
            // the container visible, or any (D, false), hides the view.
            if (value.second && continuePlayingContainer.visibility != 0) {
                initView(view, value.first)
            } else {
                view.visibility = 8
            }
        }

        fun refreshSkinView(vipTip: VipTipsUseCase.VipTipDetail?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1007].toInt() shr 1 and 1) > 0) {
                val proxyResult1 = SwordProxy.proxyOneArg(vipTip, this, 8058)
                if (proxyResult1.isSupported) {
                    return
                }
            }
            // Only a visible tip with a resource icon is re-tinted; URL icons were never tinted,
            // and a hidden view is set up again by its next initView.
            if (view.visibility == 0 && vipTip != null && vipTip.iconId != 0) {
                val frontIconView: ImageView = view.findViewById(R.id.front_icon_iv)
                frontIconView.setColorFilter(SkinCompatResources.getColor(R.color.c1))
                MLog.i("HomePlayerBottomTipsVipPayWidget", "refreshSkinView iconId = " + vipTip.iconId)
            }
        }
    }
}
