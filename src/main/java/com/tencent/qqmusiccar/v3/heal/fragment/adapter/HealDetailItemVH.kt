/*
 * Binds one therapy item to a RecyclerView card: its title, cover image, VIP, AI and trial badges,
 * plus a highlight and animations driven by shared HealViewModel state. setData fills the static
 * fields and starts a Glide load whose success schedules a highlight refresh. It then launches one
 * parent job in the view's lifecycle scope with three child collectors, for sceneItem, playState
 * and spaceEnabled. That job is cancelled on every rebind and in onViewRecycled, so collectors for
 * an earlier item stop writing to these views. currentItem ties clicks and highlight checks to the
 * last bound item.
 */
package com.tencent.qqmusiccar.v3.heal.fragment.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * clickListener receives currentItem, which is null if the card is tapped before setData has run.
 */
class HealDetailItemVH(
    item: View,
    clickListener: (TherapyItem?) -> Unit
) : RecyclerView.ViewHolder(item) {
    private var recentPlayTv: TextView? = null
    private var backgroundLayout: FrameLayout? = null
    private var backgroundImg: DefaultBackgroundImageView? = null
    private var tryTv: TextView? = null
    private var titleTv: TextView? = null
    private var vipIcon: ImageView? = null
    private var aiIcon: ImageView? = null
    private var startGuideline: Guideline? = null
    private var endGuideline: Guideline? = null

    private var loadingLottie: LottieAnimationView? = null
    private var backgroundLottie: LottieAnimationView? = null
    
    /**
     * The shared instance means every holder observes the same flows and playback state.
     */
    private val viewModel = HealViewModel.instance
    private var currentItem: TherapyItem? = null
    /**
     * Parent of the three collectors launched in setData; cancelling it stops all of them at once.
     */
    private var job: Job? = null

    init {
        recentPlayTv = item.findViewById(R.id.heal_detail_item_recent_play_tv)
        backgroundLayout = item.findViewById(R.id.heal_detail_item_background_img_fragment_layout)
        tryTv = item.findViewById(R.id.heal_detail_item_try_tv)
        backgroundImg = item.findViewById<DefaultBackgroundImageView>(R.id.heal_detail_item_background_img)?.apply {
            // ARGB colour with alpha 0x33 over black, used as this image view's own background
            // colour.
            setDiyBackgroundColor(Color.parseColor("#33000000"))
        }
        titleTv = item.findViewById(R.id.heal_detail_item_title_tv)
        vipIcon = item.findViewById(R.id.heal_detail_item_vip_icon_img)
        aiIcon = item.findViewById(R.id.heal_detail_item_ai_icon_img)
        startGuideline = item.findViewById(R.id.start_guideline)
        endGuideline = item.findViewById(R.id.end_guideline)
        loadingLottie = item.findViewById<LottieAnimationView>(R.id.heal_detail_loading_lottie_view)?.apply {
            setAnimation("white.json")
            // A repeat count of -1 loops the animation until cancelAnimation is called.
            repeatCount = -1
        }
        backgroundLottie = item.findViewById<LottieAnimationView>(R.id.heal_vh_background_lottie_view)?.apply {
            setAnimation("playing.json")
            repeatCount = -1
        }
        // currentItem is read when the tap happens, so a recycled holder reports its latest item.
        item.setOnClickListener {
            clickListener(currentItem)
        }
    }

    fun onViewRecycled() {
        job?.cancel()
        job = null
    }

    fun setData(data: TherapyItem) {
        // Stops the previous item's collectors before the fields are overwritten.
        job?.cancel()
        currentItem = data

        titleTv?.text = data.title
        // A TextView only runs marquee scrolling while selected, so this enables it if the layout
        // uses marquee ellipsizing.
        titleTv?.isSelected = true
        // 加载图片
        backgroundImg?.let {
            it.loadDrawableIntoView(ImageRequestOptions(
                url = data.pic,
                imageView = it,
                listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    // Returning false lets Glide set the drawable itself after this callback. The
                    // 100 ms delay gives it time to be in place before applyHighlight checks
                    // backgroundImg.drawable. This coroutine sits outside job, so a rebind doesn't
                    // cancel it; it reads currentItem when it runs.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 图片加载完成后刷新选中背景
                        itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            delay(100)
                            applyHighlight(viewModel.sceneItem.value)
                        }
                        return false
                    }
                }
            ))
        }

        // VIP标签
        when (data.vipLevel) {
            // Only levels 1 and 2 show a badge; 0, negative or other values hide it.
            1 -> {
                vipIcon?.visibility = View.VISIBLE
                vipIcon?.setImageResource(R.drawable.icon_green_vip) // 普通会员图标
            }
            2 -> {
                vipIcon?.visibility = View.VISIBLE
                vipIcon?.setImageResource(R.drawable.icon_super_vip) // 超级会员图标
            }
            else -> {
                vipIcon?.visibility = View.GONE
            }
        }

        // AI标签
        aiIcon?.visibility = if (data.isAiType()) View.VISIBLE else View.GONE

        // 试听标签
        tryTv?.visibility = if (viewModel.inTryPeriod && data.vipLevel > 0) {
            // Shows for any vipLevel above zero during the trial period, so level 3 shows the
            // trial label but no VIP icon.
            View.VISIBLE
        } else {
            View.GONE
        }

        job?.cancel()
        // Posting defers the guideline math until after layout. If itemView still has width 0, the
        // ratio is NaN or infinite and the narrow-title percentages apply.
        titleTv?.post(::updateGuidelines)
        // If the view has no lifecycle owner yet, job stays null and none of the collectors run.
        job = itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // 查询最近播放记录
            launch(Dispatchers.Main) {
                // collectLatest cancels an unfinished block when a new scene arrives. The
                // recent-play label shows only when history has this item's id and the item is not
                // the one currently playing.
                viewModel.sceneItem.collectLatest {
                    applyHighlight(it)

                    val recentPlay = viewModel.getRecentPlayHistory().firstOrNull {
                        it.item == data.id
                    }
                    recentPlayTv?.visibility = if (recentPlay == null || viewModel.isCurrentPlayItem(data)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }

            launch(Dispatchers.Main) {
                // The emitted state is ignored; each emission re-queries isCurrentPlayItem and
                // isPlaying.
                viewModel.playState.collectLatest { state ->
                    if (viewModel.isCurrentPlayItem(data) && viewModel.isPlaying()) {
                        backgroundLottie?.playAnimation()
                        backgroundLottie?.visibility = View.VISIBLE
                    } else {
                        backgroundLottie?.cancelAnimation()
                        backgroundLottie?.clearAnimation()
                        backgroundLottie?.visibility = View.GONE
                    }
                }
            }

            launch(Dispatchers.Main) {
                // sceneItem is read only when spaceEnabled emits, so a scene change alone does not
                // refresh the loading animation.
                viewModel.spaceEnabled.collectLatest { enabled ->
                    val currentItem = viewModel.sceneItem.value
                    if (enabled && currentItem != null && data.id == currentItem.id) {
                        loadingLottie?.visibility = View.VISIBLE
                        loadingLottie?.playAnimation()
                    } else {
                        loadingLottie?.cancelAnimation()
                        loadingLottie?.clearAnimation()
                        loadingLottie?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The white highlight needs both a loaded cover and a match between currentItem and item by
     * equals. A null item never matches a bound card.
     */
    private fun applyHighlight(item: TherapyItem?) {
        if (backgroundImg?.drawable == null) {
            // Requires the layout to contain the background frame; the !! throws otherwise.
            backgroundLayout!!.background = null
            return
        }
        if (currentItem == item) {
            backgroundLayout!!.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
        } else {
            backgroundLayout!!.background = null
        }
    }

    // 标题较宽时，按两侧标签是否显示调整参考线
    private fun updateGuidelines() {
        // Example: a 300 px title in a 500 px card gives 0.6. If tryTv is gone the start guideline
        // moves to 0, and if vipIcon is gone the end moves to 1. Below 0.5 the guidelines stay at
        // 0.25 and 0.75, and a missing view counts as visible.
        val titleWidthPercent = (titleTv?.width ?: 0).toFloat() / itemView.width.toFloat()
        val startPercent = if (!(titleWidthPercent >= 0.5f)) {
            0.25f
        } else {
            if ((tryTv?.visibility ?: View.VISIBLE) == View.VISIBLE) {
                0.25f
            } else {
                0f
            }
        }
        val endPercent = if (!(titleWidthPercent >= 0.5f)) {
            0.75f
        } else {
            if ((vipIcon?.visibility ?: View.VISIBLE) == View.VISIBLE) {
                0.75f
            } else {
                1f
            }
        }
        startGuideline?.setGuidelinePercent(startPercent)
        endGuideline?.setGuidelinePercent(endPercent)
    }
}
