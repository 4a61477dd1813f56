/*
 * Shows a VIP tip as a bottom bar on the player or home page and handles taps on it. On a tap it
 * calls the close callback, then opens the tip's jump URL page or, if there is none, a block alert
 * for the current song. refreshView copies the song and tip from the view model, and the tip is
 * filtered by player page. The view is inflated lazily on the first getView, and initView reads
 * tipDetail only then, so refreshView must run first for the tip to show. The click handler reads
 * tipDetail at tap time, so later refreshes still change where a tap goes.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase.VipTipDetail
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class VipTipBottomView(
    private val context: Context,
    private val viewModel: PlayerRootViewModel
) : BaseBottomView {

    companion object {
        private const val TAG = "VipTipBottomView"
    }

    private var lifecycleOwner: LifecycleOwner? = null

    private lateinit var clickCallback: View.OnClickListener

    private var containerView: View? = null

    private var tipDetail: VipTipDetail? = null
    private lateinit var song: SongInfo

    @delegate:SuppressLint("InflateParams")
    private val contentView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_player_bottom_vip_pay_guide, null, false
        ).apply {
            initView(this)
        }
    }

    override fun getView(): View {
        return contentView
    }

    private fun initView(view: View) {
        val text = view.findViewById<TextView>(R.id.normal_text_tv)
        val leftIcon = view.findViewById<ImageView>(R.id.front_icon_iv)
        val rightIcon = view.findViewById<ImageView>(R.id.jump_icon_iv)
        val highlightText = view.findViewById<TextView>(R.id.highlight_text_tv)
        // containerView must be found before updateBackground, which does nothing while it is
        // null.
        containerView = view.findViewById(R.id.tv_container)
        updateBackground()

        tipDetail?.let {
            MLog.i(TAG, "initView:$it")

            if (!TextUtils.isEmpty(it.text)) {
                text.text = it.text
            }

            // clickable only toggles the arrow and highlight text; the whole row stays tappable
            // either way.
            rightIcon?.visibility = if (it.clickable) View.VISIBLE else View.GONE
            // 仅保持原有的跳转展示，不赋予任何事件（整行点击）
            highlightText?.visibility = if (it.clickable) View.VISIBLE else View.GONE

            // A non-zero iconId wins over iconUrl and is tinted with c1. If both are empty, the
            // layout's default icon is left as is.
            if (it.iconId != 0) {
                leftIcon.loadDrawableIntoView(
                    ImageRequestOptions(
                        url = it.iconId,
                        forbidden565Trans = true
                    )
                )
                leftIcon.setColorFilter(
                    SkinCompatResources.getColor(
                        R.color.c1
                    )
                )
            } else if (!TextUtils.isEmpty(it.iconUrl)) {
                // Clears any tint so the URL image keeps its own colours.
                leftIcon.clearColorFilter()
                leftIcon.loadDrawableIntoView(
                    ImageRequestOptions(
                        url = it.iconUrl,
                        placeHolderDrawable = SkinCompatResources.getDrawable(
                            leftIcon.context, R.drawable.super_vip_guide_icon
                        ),
                        forbidden565Trans = true
                    )
                )
            }
        }

        view.setOnClickListener {
            // Taps rejected by the throttle check (1500 ms under this key) are dropped before any
            // callback runs.
            if (Utils.isThrottledFor("VipTipBottomView", 1500L)) {
                return@setOnClickListener
            }
            // Throws if setOnCloseListener was never called, since clickCallback is lateinit.
            clickCallback.onClick(view)
            tipDetail?.let { it ->
                if (!TextUtils.isEmpty(it.jumpUrl)) {
                    // A non-empty jumpUrl opens the block page and returns, so the alert below is
                    // skipped.
                    BlockAlertHelper.showBlockPageByUrl(it.jumpUrl!!)
                    return@setOnClickListener
                }
            }
            // Needs song to have been set by refreshView; otherwise the lateinit access throws.
            BlockAlertHelper.showAlert(ActivityUtils.getTopActivity(), song, 0, 0)
        }
    }

    private fun observeStyle() {
        lifecycleOwner?.let {
            // Each bindLifecycle call adds another observer, and every style emission re-tints the
            // background.
            viewModel.getStyleLiveData().observe(it) {
                updateBackground()
            }
        }
    }

    override fun refreshView() {

        (viewModel.getSongInfo().value as SongInfo?)?.let {
            song = it
        }

        (viewModel.getVipTipDetail().value as VipTipDetail?)?.let {
            // Tips of the "longAlbumHaveVip" type are not shown on the player page
            val filterFunc = { detail: VipTipDetail? ->
                detail == null || detail.tipType in arrayOf("longAlbumHaveVip")
            }
            // For example, Home keeps any tip, Player drops a tip whose tipType is
            // "longAlbumHaveVip", and any other page sets tipDetail to null. A null tip from the
            // view model skips this block and keeps the old tipDetail.
            val pre = when (viewModel.getPlayerPage()) {
                PlayerPage.Home -> it
                PlayerPage.Player -> it.takeIf { !filterFunc(it) }
                else -> null
            }
            tipDetail = pre
        }
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner

        observeStyle()
    }

    override fun setOnCloseListener(clickCallback: View.OnClickListener) {
        this.clickCallback = clickCallback
    }

    fun updateBackground() {
        containerView?.background?.let {
            // SRC_IN replaces the drawable's colour with md2 but keeps its alpha shape.
            it.colorFilter =
                PorterDuffColorFilter(
                    SkinCompatResources.getColor(
                        R.color.md2
                    ), PorterDuff.Mode.SRC_IN
                )
            containerView?.background = it
        }
    }

    /**
     * Adds nothing beyond the interface's default reset.
     */
    override fun reset() {
        super.reset()
    }

}
