/*
 * Shows the heal feature's floating window: attachView binds child views from a root built from
 * getLayoutId, then starts coroutines that collect HealViewModel flows and update the cover, play
 * icon, countdown text and mode icon. Cover images load through Glide, and when a bitmap arrives
 * resizeBackground rescales the background so it fills its parent while keeping the bitmap's
 * aspect ratio. Clicks go to HealFloatWindowHelper, NavControllerProxy or viewModel.playHeal.
 * Views must be bound before the collectors run, and release cancels them.
 */
package com.tencent.qqmusiccar.v3.heal.floatwindow

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment
import com.tencent.qqmusiccar.v3.heal.formatDuration
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HealFloatWindowView {
    private val tag = "HealFloatWindowView"

    /**
     * Shared singleton whose viewModelScope runs the collectors, so they keep running after this
     * view is gone unless initJob is cancelled.
     */
    private val viewModel: HealViewModel = HealViewModel.instance

    /**
     * Parent of the four collector coroutines, so cancelling it stops all of them together.
     */
    private var initJob: Job? = null

    private var backgroundImg: ImageView? = null
    private var playButtonBg: ImageView? = null
    private var playButton: ImageView? = null
    private var exitButton: ImageView? = null
    private var itemLayout: ConstraintLayout? = null
    private var timeTitle: FontCompatTextView? =null
    private var modeIcon: AppCompatImageView? = null


    /**
     * Cover-fit sizing: bitmap 1000x500 (ratio 2.0) in an 800x600 container (ratio 1.33) gives
     * 1200x600, so the image spills sideways. The same bitmap in a 1200x400 container (ratio 3.0)
     * gives 1200x600, so it spills vertically.
     */
    private fun resizeBackground(bitmapWidth: Int, bitmapHeight: Int) {
        val background = backgroundImg ?: return

        val parentView = background.parent as? ViewGroup ?: return

        val parentContainerWidth = parentView.width
        val parentContainerHeight = parentView.height

        // Before the parent has been laid out its size is zero, and a resize then would give zero
        // targets, so it is skipped.
        if (parentContainerWidth <= 0 || parentContainerHeight <= 0) return

        val ratio = bitmapWidth.toFloat() / bitmapHeight
        val containerRatio = parentContainerWidth.toFloat() / parentContainerHeight

        var targetWidth: Int
        var targetHeight: Int

        if (containerRatio <= ratio) {
            // 容器不比图片宽，高度铺满，宽度按比例
            targetHeight = parentContainerHeight
            targetWidth = (parentContainerHeight * ratio).toInt()
        } else {
            // 容器更宽，宽度铺满，高度按比例
            targetWidth = parentContainerWidth
            targetHeight = (parentContainerWidth / ratio).toInt()
        }

        // Cloning keeps every other child's constraints and changes only the background's. Pinning
        // all four sides to the parent centres the oversized image.
        ConstraintSet().apply {
            clone(itemLayout)
            val id = background.id
            constrainWidth(id, targetWidth)
            constrainHeight(id, targetHeight)
            connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }.applyTo(itemLayout)
    }

    private fun initData() {
        // Cancelling first means a repeated attachView does not leave duplicate collectors
        // updating the views.
        initJob?.cancel()
        // The outer coroutine only starts its children, and each child switches to Main because
        // all of them touch views.
        initJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) {
                // collectLatest drops a block still running for an older item. A null item is
                // logged and skipped, so the views keep their last state.
                viewModel.sceneItem.collectLatest {
                    if (it == null) {
                        MLog.d(tag, "initData: it == null")
                        return@collectLatest
                    }
                    refreshView(viewModel.getCurrentPlayItem()?.pic)
                }
            }
            launch(Dispatchers.Main) {
                viewModel.playState.collectLatest {
                    // The icon is chosen from isPlaying(), not from the emitted value.
                    playButton?.setImageResource(if (viewModel.isPlaying()) R.drawable.recommend_pause_icon else R.drawable.recommend_play_icon)
                }
            }
            launch(Dispatchers.Main) {
                viewModel.countDown.collectLatest {
                    // Ticks are shown only in countdown mode. In the other mode refreshView hides
                    // this text and shows the mode icon.
                    if (viewModel.isCountDownMode()) {
                        timeTitle?.text = formatDuration(it)
                    }
                }
            }
            launch(Dispatchers.Main) {
                viewModel.paramPair.collectLatest {
                    refreshView(viewModel.getCurrentPlayItem()?.pic)
                }
            }
        }
    }

    private fun bindViews(root: View) {
        modeIcon = root.findViewById<AppCompatImageView>(R.id.heal_mode_icon)
        timeTitle = root.findViewById<FontCompatTextView>(R.id.heal_time_title_tv)
        itemLayout = root.findViewById<ConstraintLayout>(R.id.heal_item_layout)
        backgroundImg = root.findViewById<ImageView>(R.id.heal_background_img)

        // One oval drawable, translucent black and 50dp square, is shared as the background of
        // both the play and exit buttons.
        val drawable = android.graphics.drawable.GradientDrawable()
        drawable.shape = android.graphics.drawable.GradientDrawable.OVAL
        drawable.setColor(0x99000000.toInt())
        drawable.setSize(50.dpToPxInt(), 50.dpToPxInt())
        playButtonBg = root.findViewById<ImageView>(R.id.heal_play_btn_bg)?.apply {
            this.background = drawable
        }
        playButton =  root.findViewById<ImageView>(R.id.heal_play_btn)
        exitButton = root.findViewById<ImageView>(R.id.heal_exit_btn_bg)?.apply {
            this.background = drawable
        }

        // Play clicks are handled on the round background view, not on the icon drawn over it.
        exitButton?.setOnClickListener(::onExitClick)
        itemLayout?.setOnClickListener(::onDetailClick)
        playButtonBg?.setOnClickListener(::onPlayClick)
    }

    private fun onExitClick(view: View) {
        MLog.d(tag, "destroy heal float window")
        HealFloatWindowHelper.let {
            // destroy is reached only when isShowing() returns false.
            if (it.isShowing()) return@onExitClick
            it.destroy()
        }
    }

    private fun onDetailClick(view: View) {
        MLog.d(tag, "jump to heal detail")
        HealFloatWindowHelper.let {
            if (it.isShowing()) return@onDetailClick
            val args = Bundle()
            // The navigation arguments ask HealConFragment for its detail target.
            args.putString("to_fragment", "to_fragment_detail")
            NavControllerProxy.navigateWithArgs(
                HealConFragment::class.java,
                args
            )
        }
    }

    private fun onPlayClick(view: View) {
        MLog.d(tag, "play heal")
        viewModel.playHeal(false)
    }

    private fun refreshView(picUrl: String?) {
        // A null URL returns before the visibility and mode-icon updates too.
        if (picUrl == null) return
        // Posting queues the load behind pending work on the view's message queue, which gives the
        // parent a chance to be measured before resizeBackground reads its size.
        backgroundImg?.post {
            loadCover(picUrl)
        }
        timeTitle?.isVisible = viewModel.isCountDownMode()
        modeIcon?.isVisible = !viewModel.isCountDownMode()
        if (!viewModel.isCountDownMode() && playButton != null) {
            // classId 1, 2 and 3 select the nap, meditation and relax icons. Any other id leaves
            // the current icon unchanged.
            val modeRes = when ((viewModel.sceneInfo.value as TherapyInfo?)?.classId) {
                1 -> R.drawable.heal_nap_main_icon
                2 -> R.drawable.heal_meditation_main_icon
                3 -> R.drawable.heal_relax_main_icon
                else -> null
            }
            modeRes?.let { modeIcon?.setImageResource(it) }
        }
    }

    private fun loadCover(picUrl: String) {
        backgroundImg?.loadBitmapIntoView(BitmapRequestOptions(
            picUrl,
            listener = object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its default failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Resizing is driven by the decoded bitmap's own size. Returning false
                    // afterwards lets Glide still set the bitmap on the view.
                    resource?.let {
                        resizeBackground(it.width, it.height)
                    }
                    return false
                }
            }
        ))
    }

    /**
     * Views are bound before initData, so the collectors see non-null views. A null root leaves
     * both steps undone.
     */
    fun attachView(root: View?) {
        root ?: return
        bindViews(root)
        initData()
    }

    fun getLayoutId(): Int {
        return R.layout.layout_heal_function_float_window
    }

    /**
     * Cancelling initJob stops all four flow collectors, so later emissions no longer reach the
     * views.
     */
    fun release() {
        initJob?.cancel()
        backgroundImg = null
        playButton = null
        exitButton = null
    }
}
