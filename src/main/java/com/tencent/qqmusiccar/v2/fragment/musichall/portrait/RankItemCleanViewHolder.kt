/*
 * Shows one music rank as a fixed-width card with a cover, a play count, a name and a play button,
 * inside a list driven by CleanAdapter. onHolderCreated runs once per holder: it works out where
 * the play button sits on the cover, forces the child views to fixed pixel sizes, subscribes to
 * player state and installs the click listeners. updateItem runs on each bind and stores the
 * RankItem in itemView.tag. The click handlers and updatePlayStateChange read the item back from
 * that tag, so they act on whichever item is currently bound.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.formatCount
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * 榜单项ViewHolder
 *
 * <p> 用于显示榜单封面、播放次数、播放按钮等信息 </p>
 */
@BindLayout(id = R.layout.item_recommend_subfolder)
@SuppressLint("NonConstantResourceId")
class RankItemCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<RankItem>(itemView, cleanAdapter) {

    // 封面图片
    private var ivCover: AppCompatImageView? = null
    // 播放次数文本
    private var tvPlayCnt: AppCompatTextView? = null

    // 播放按钮模糊背景（用于显示模糊效果）
    private var ivPlayBtnBlur: AppCompatImageView? = null
    // 播放按钮背景
    private var ivPlayBtn: AppCompatImageView? = null
    // 播放状态图标
    private var ivPlayStatus: AppCompatImageView? = null
    // 榜单名称文本
    private var tvName: AppCompatTextView? = null
    // 播放次数图标
    private var imPlayCnt: AppCompatImageView? = null

    // 播放按钮模糊背景的起始位置（用于控制模糊区域的显示）
    private var playBtnStart: Float = 0f
    /**
     * 播放按钮尺寸（相对于封面的比例）
     */
    private var btnSize: Float = 0f

    override fun onHolderCreated(v: View) {
        // The two fractions describe the play button's place and size relative to the cover width;
        // if dp_70, dp_3 and dp_16 resolve to 70, 3 and 16 px, playBtnStart = (70 - 3 - 16) / 70 ≈
        // 0.729 and btnSize = 16 / 70 ≈ 0.229, so the fractions stay the same across screen
        // densities.
        val density = v.resources

        // 计算播放按钮模糊背景的起始位置
        // 公式：(封面宽度 - 3dp - 按钮尺寸) / 封面宽度
        playBtnStart =
            (density.getDimensionPixelSize(R.dimen.dp_70) - density.getDimensionPixelSize(R.dimen.dp_3) - density.getDimensionPixelSize(
                R.dimen.dp_16
            )) * 1.0f / density.getDimensionPixelSize(R.dimen.dp_70)

        // 计算播放按钮尺寸相对于封面的比例
        btnSize = density.getDimensionPixelSize(R.dimen.dp_16) * 1.0f / density.getDimensionPixelSize(R.dimen.dp_70)

        // 绑定视图
        ivCover = v.findViewById(R.id.item_folder_cover)
        tvPlayCnt = v.findViewById(R.id.item_folder_play_cnt)
        // 模糊背景视图
        ivPlayBtnBlur = v.findViewById(R.id.layout_play_background_blur)
        ivPlayBtn = v.findViewById(R.id.layout_play_background)
        ivPlayStatus = v.findViewById(R.id.layout_play_status)
        tvName = v.findViewById(R.id.item_folder_name)
        imPlayCnt = v.findViewById(R.id.item_folder_play_cnt_icon)

        // 设置视图尺寸
        val w = v.resources.getDimensionPixelSize(R.dimen.dp_70)
        val h = v.resources.getDimensionPixelSize(R.dimen.dp_96_2_5)
        // A view with no RecyclerView params gets new ones with a wrap_content height; either way
        // only the width is forced, and the height is just bounded below by minimumHeight.
        var lp = v.layoutParams as? RecyclerView.LayoutParams
        if (lp == null) {
            lp = RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        lp.width = w
        v.layoutParams = lp
        v.minimumHeight = h

        // 设置封面尺寸
        ivCover?.let {
            // The cover is forced to a w × w square, which matches the dp_70 denominator used for
            // playBtnStart and btnSize, so those fractions line up with the drawn cover.
            var lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp == null) {
                lp = ConstraintLayout.LayoutParams(w, w)
            }
            lp.width = w
            lp.height = w
            it.layoutParams = lp
        }
        // The corner radius is applied only when the inflated cover is the rounded image subclass;
        // a plain image view keeps square corners.
        if (ivCover is QQMusicCarRoundImageView) {
            val roundDimPx = v.resources.getDimensionPixelSize(R.dimen.dp_7_5)
            (ivCover as QQMusicCarRoundImageView).setCornerRadius(roundDimPx.toFloat())
        }

        // 设置播放次数图标尺寸
        val dp6 = v.resources.getDimensionPixelSize(R.dimen.dp_6)
        val dp7 = v.resources.getDimensionPixelSize(R.dimen.dp_7)
        imPlayCnt?.let {
            var lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp == null) {
                lp = ConstraintLayout.LayoutParams(dp6, dp7)
            }
            lp.width = dp6
            lp.height = dp7
            it.layoutParams = lp
        }

        // 设置播放按钮模糊背景尺寸
        val dp17 = v.resources.getDimensionPixelSize(R.dimen.dp_17_2_5)
        ivPlayBtnBlur?.let {
            var lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp == null) {
                lp = ConstraintLayout.LayoutParams(dp17, dp17)
            }
            lp.width = dp17
            lp.height = dp17
            it.layoutParams = lp
        }

        // 设置播放按钮尺寸
        val dp6_5 = v.resources.getDimensionPixelSize(R.dimen.dp_6_5)
        val dp8 = v.resources.getDimensionPixelSize(R.dimen.dp_8)
        ivPlayBtn?.let {
            var lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp == null) {
                lp = ConstraintLayout.LayoutParams(dp6_5, dp8)
            }
            lp.width = dp6_5
            lp.height = dp8
            it.layoutParams = lp
        }

        // 设置榜单名称文本尺寸和边距
        val textSize = v.resources.getDimensionPixelSize(R.dimen.text_size_8_5sp)
        val nameMarginTop = v.resources.getDimensionPixelSize(R.dimen.dp_3_7_5)
        tvName?.let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            lp?.topMargin = nameMarginTop
            it.layoutParams = lp
        }
        // The unit is pixels because getDimensionPixelSize has already converted the value;
        // passing it as SP would scale it a second time.
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        // 监听播放列表状态变化
        lifecycleOwner().lifecycleScope.launchWhenCreated {
            // ViewModelProvider is given the application as its store owner, so every holder gets
            // the same PlayerStateViewModel; a change in either the play list or the coming list
            // refreshes the status icon, and collection stops when the lifecycle owner's scope is
            // cancelled.
            ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java).playListStateFlow
                .collect {
                    updatePlayStateChange()
                }
        }
        // 监听即将播放列表状态变化
        lifecycleOwner().lifecycleScope.launchWhenCreated {
            ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java).comingPlayListStateFlow
                .collect {
                    updatePlayStateChange()
                }
        }

        // 设置播放按钮点击事件
        listOf(ivPlayBtn, ivPlayBtnBlur).forEach { btn ->
            btn?.setOnClickListener {
                // The blur background and the button share this listener; a click before any item
                // is bound finds no RankItem in the tag and does nothing.
                val item = itemView.tag as? RankItem ?: return@setOnClickListener
                // The same statistics type is used for the whole-card click, and the int6 value
                // tells them apart: 1 here for play, 2 for opening the details.
                ClickStatistics.obtainByType(1011546)
                    .addExtArgs(ExtArgsStack.from(item.getReportInfo()))
                    .addResIdLong(item.getId().toLong())
                    .addInt6(1)
                    .submit()
                // Plays the rank by its numeric id and records the current play-from path in
                // ExtraInfo.
                ViewModelProvider(MusicApplication.getInstance()).get(PlaySongsViewModel::class.java)
                    .playRankList(item.getId().toLong(), ExtraInfo().setFromPath(PlayFromHelper.getFromString()))
            }
        }

        // 设置整体点击事件（跳转到榜单详情页）
        v.setOnClickListener {
            val item = itemView.tag as? RankItem ?: return@setOnClickListener
            ClickStatistics.obtainByType(1011546)
                .addResIdLong(item.getId().toLong())
                .addInt6(2)
                .addExtArgs(ExtArgsStack.from(item.getReportInfo()))
                .submit()
            // The detail fragment receives type "rank", the id as a string and the item's report
            // info as ext args.
            val bundle = Bundle()
            // 设置类型为榜单
            bundle.putString("type", "rank")
            bundle.putString("id", "${item.getId()}")
            bundle.putAll(UIArgs.withExtArgs(null, ExtArgsStack.from(item.getReportInfo())))
            NavControllerProxy.navigateTo(
                DetailCommonSongListFragment::class.java, bundle
            )
        }
    }


    /**
     * The tag must be set first, because the click listeners and updatePlayStateChange, called at
     * the end, both read the item from it.
     */
    override fun updateItem(data: RankItem, position: Int) {
        // 保存数据到视图标签
        itemView.tag = data
        // 设置榜单名称
        tvName?.text = data.getName()
        // 设置播放次数
        tvPlayCnt?.text = data.getListenNum().formatCount
        // 设置内容描述（用于无障碍），取“榜”字之前的部分
        val idx = data.getName().indexOf("榜")
        // Names without "榜" clear contentDescription, as on a newly created holder.
        if (idx > -1) {
            // For a name such as "飙升榜", idx is 2, so the description becomes "飙升"; only the text
            // before the first "榜" is kept.
            itemView.contentDescription = data.getName().substring(0 until idx)
        } else {
            itemView.contentDescription = null
        }
        // If the cover or blur view is missing, the method returns here and skips both the image
        // load and the play-state refresh below.
        val cover = ivCover ?: return
        val blur = ivPlayBtnBlur ?: return
        // 加载封面图并设置播放按钮模糊背景
        GlideUtils.loadCoverWithPlayIcon(
            cover,
            data.getBannerPicUrl(),
            R.drawable.icon_default_cover,
            playBtnStart,
            btnSize,
            blur
        )
        // A recycled holder may still show the previous item's play state, so the icon is
        // refreshed for the new id.
        updatePlayStateChange()
    }

    /**
     * Called on each bind and on every emission of the two player-state flows, so it must act only
     * on the item currently in the tag.
     */
    fun updatePlayStateChange() {
        // With no RankItem in the tag, the elvis return leaves the status icon untouched;
        // otherwise the view, the constant 6 and the rank id are passed to
        // ClickPlayHelper.handleClick.
        ClickPlayHelper.handleClick(ivPlayStatus, 6, (itemView.tag as? RankItem)?.getId()?.toLong() ?: return)
    }

}
