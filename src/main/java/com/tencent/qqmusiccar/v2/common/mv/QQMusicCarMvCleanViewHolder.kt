/*
 * Binds one MediaResDetail into an MV grid cell. onHolderCreated caches the views once and applies
 * adapter-wide settings, applyGridItemPatch sizes the cover, updateItem fills text and images and
 * rebinds click handlers for each item, and onHolderRecycled cancels that cell's image requests.
 * The adapter's extraInfo is the shared configuration: it decides whether the play count is
 * hidden, which text is highlighted, and which click statistics are sent. Tapping the cell or the
 * play icon reports the click and opens the MV player; tapping the artist opens a singer page, a
 * singer chooser, or a toast.
 */
package com.tencent.qqmusiccar.v2.common.mv

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.utils.parseLongSafe
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.getRequestsForHolder
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@SuppressLint("NonConstantResourceId")
open class QQMusicCarMvCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<MediaResDetail>(itemView, cleanAdapter),
    IHolderLayoutIdProvider,
    IGridItemPatch {
    /**
     * Keys read from cleanAdapter.extraInfo; each one is a per-adapter setting, not a per-item
     * value.
     */
    companion object {
        const val ARG_HIDE_PLAY_COUNT = "hide_play_count"
        const val KEY_STATISTIC_CLICK_TYPE = "key_statistic_click_type"
        const val KEY_STATISTIC_RES_TYPE = "key_statistic_res_type"
        const val KEY_STATISTIC_RES_id = "key_statistic_res_id"
    }

    /**
     * View references stay null until onHolderCreated runs, and every use goes through a null
     * check, so a layout without one of these ids just skips that part.
     */
    private var ivCover: AppCompatImageView? = null
    private var ivPlay: AppCompatImageView? = null
    private var tvPlayCount: AppCompatTextView? = null
    var tvTitle: AppCompatTextView? = null
    var tvArtist: AppCompatTextView? = null
    private var llPlayCntWrapper: LinearLayoutCompat? = null
    /**
     * Holds the last width passed to applyGridItemPatch, and stays zero until that is called.
     */
    private var fixedItemWidth: Int = 0

    /**
     * Keeps the cover at 82:46. For example, width 328 gives a height of 328 * 46 / 82 = 184, and
     * the float result is truncated by toInt.
     */
    override fun applyGridItemPatch(width: Int) {
        // 封面按 82:46 的比例缩放
        val lp = (ivCover?.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)).apply {
            this.width = width
            this.height = (width * 46.0f / 82.0f).toInt()
        }
        ivCover?.layoutParams = lp
        fixedItemWidth = width
    }

    /**
     * The hide-play-count flag is read only here, so it is fixed per holder and is not re-read on
     * each bind.
     */
    override fun onHolderCreated(itemView: View) {
        ivCover = itemView.findViewById(R.id.item_mv_cover)
        llPlayCntWrapper = itemView.findViewById(R.id.item_mv_play_count_wrapper)
        tvPlayCount = itemView.findViewById(R.id.item_mv_play_count)
        ivPlay = itemView.findViewById(R.id.playAction)
        tvTitle = itemView.findViewById(R.id.item_mv_title)
        tvArtist = itemView.findViewById(R.id.item_mv_artist)
        // 隐藏播放量
        val hidePlayCount = cleanAdapter.extraInfo.getBooleanExtra(ARG_HIDE_PLAY_COUNT, false)
        llPlayCntWrapper?.isVisible = !hidePlayCount

        itemView.setCoverScaleEffect()
        ivPlay?.setIconScaleEffect()
    }

    /**
     * Clears the requests for both the cover and the play icon, so a reused holder cannot receive
     * an image from its previous item.
     */
    override fun onHolderRecycled() {
        super.onHolderRecycled()
        ivCover?.let { getRequestsForHolder(this).clear(it) }
        ivPlay?.let { getRequestsForHolder(this).clear(it) }
    }

    // 跳转到歌手页
    private fun gotoSingerProfilePage(data: MediaResDetail) {
        // A fragment is needed for its fragment manager and tag when showing the chooser; without
        // one, nothing happens.
        val f = attachedFragment ?: return
        // Opens the detail list page in singer mode, keyed by the singer mid.
        val gotoPage = { singerId: Long, singerMid: String ->
            val bundle = Bundle().apply {
                putString("type", "singer")
                putString("id", singerMid)
            }
            NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
        }

        // With two or more singers the user picks one in a dialog. Otherwise the first singer is
        // used, falling back to 0 and an empty mid when the list is null or empty.
        if ((data.singers?.size ?: 0) > 1) {
            SingerListSelectorDialog()
                .setListData(data.singers?.map { Singer(it.id.toInt(), it.mid, it.name ?: "") } ?: emptyList())
                .setCallback { singer, _ ->
                    gotoPage(singer.id.toLong(), singer.mid.orEmpty())
                }.show3(f.parentFragmentManager, f.tag)
        } else {
            gotoPage(data.singers?.firstOrNull()?.id ?: 0L, data.singers?.firstOrNull()?.mid.orEmpty())
        }
    }

    private fun reportClick() {
        // Reads the item from the tag that updateItem sets, so no report is sent before the first
        // bind.
        val data = itemView.tag as? MediaResDetail ?: return
        // The default of 0 fails the check below, so reporting is off unless an adapter sets a
        // positive click type.
        val clickType = cleanAdapter.extraInfo.getIntExtra(KEY_STATISTIC_CLICK_TYPE, 0)
        // 默认配置不上报，当且仅在配置了点击类型时，上报打点
        if (clickType <= 0) return
        val isReportResType = cleanAdapter.extraInfo.getBooleanExtra(KEY_STATISTIC_RES_TYPE, false)
        val isReportResId = cleanAdapter.extraInfo.getBooleanExtra(KEY_STATISTIC_RES_id, false)
        // 上报
        ClickStatistics.obtainByType(clickType).apply {
            if (isReportResType) {
                addResType(10009)
            }
            if (isReportResId) {
                // A null id reports 0; otherwise the id string goes through parseLongSafe.
                addResIdLong(data.id?.parseLongSafe() ?: 0L)
            }
            submit()
        }
    }

    // 跳转到mv播放页
    private fun gotoMvPlayerPage(data: MediaResDetail) {
        // Navigation needs a context from the attached fragment. A null vid is passed as an empty
        // string.
        attachedFragment?.context?.let {
            MvAbilityManager.gotoMvPlayerPage(it, data.vid.orEmpty())
        }
    }

    override fun holderLayoutId(): Int =  R.layout.item_mv
    override fun updateItem(data: MediaResDetail, position: Int) {
        // The tag must be set before any click, because reportClick reads the item from it.
        itemView.tag = data
        // Listeners are replaced on every bind, so they always refer to the current item and not
        // to the one a recycled holder showed before.
        listOf(itemView, ivPlay).forEach { view ->
            view?.setOnClickListener {
                reportClick()
                gotoMvPlayerPage(data)
            }
        }
        // If no highlight text is configured, an empty string is passed on.
        val highlight = cleanAdapter.extraInfo.getStringExtra("highLightText").orEmpty()
        ivCover?.let { cover ->
            cover.post {
                // Posted so the size is logged after layout, when width and height are known.
                MLog.i("MVCleanViewHolder", "ivCover width: ${cover.width}, height: ${cover.height}")
            }
            // The cover is center-cropped first, then given rounded corners of dp_6.
            loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = data.coverImage,
                    imageView = cover,
                    transformations = arrayOf<Transformation<Bitmap>>(
                        CenterCrop(),
                        RoundedRectCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_6).toFloat())
                    )
                )
            )
        }

        // A second request for the same cover URL has no image view; its output goes to
        // PlayButtonViewTarget, which is given both the play icon and the cover. It runs only when
        // both views exist.
        whenBothNotNull(ivPlay, ivCover) { play, cover ->
            loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = data.coverImage,
                    imageView = null,
                    transformations = arrayOf<Transformation<Bitmap>>(
                        PlayButtonCropTransformation(),
                        CircleCrop()
                    ),
                    target = PlayButtonViewTarget(play, cover)
                )
            )
        }

        // A null play count is shown as 0.
        tvPlayCount?.text = formatCount(data.playCount?.toLong() ?: 0L)
        tvTitle?.text = highlightText(data.title.orEmpty(), highlight)
        tvArtist?.text = buildHighlightedSinger(data, highlight)

        // The artist listener is also replaced on every bind, so an item without a valid singer
        // never keeps the navigation of an earlier item.
        if (hasValidSinger(data)) {
            tvArtist?.setOnClickListener {
                gotoSingerProfilePage(data)
            }
        } else {
            tvArtist?.setOnClickListener {
                ToastBuilder.showToast("MV_ARTIST_NOT_SINGER")
            }
        }
    }
}
