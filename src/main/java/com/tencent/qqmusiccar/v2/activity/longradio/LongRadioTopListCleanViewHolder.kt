/*
 * Binds one folder entry of a numbered long-radio list. On creation it finds the badge, rank text,
 * paid mark and play button views, and it wires the play button to the FolderInfo stored in the
 * item view's tag, which it passes to the inherited statistics and playback calls. Each bind shows
 * a 1-based rank, picks the corner-mark image by position and loads it, or an image named by
 * authorId, through the shared glide helpers. On recycle it clears the pending image requests for
 * the badge and paid mark, but only while the lifecycle owner is at least STARTED.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.getRequestsForHolder
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners

@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.item_long_radio_content_top_image_bottom_text_portrait)
class LongRadioTopListCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    CommonFolderCleanViewHolder(itemView, cleanAdapter) {

    private var tvBadgeIndex: AppCompatTextView? = null

    private var ivFPaid: AppCompatImageView? = null

    override fun onHolderCreated(view: View) {
        super.onHolderCreated(view)
        ivCover = view.findViewById(R.id.cover)
        ivBadge = view.findViewById(R.id.badge)
        tvBadgeIndex = view.findViewById(R.id.badge_index)

        ivFPaid = view.findViewById(R.id.fpaid_bottom)
        
        tvTitle = view.findViewById(R.id.tv_main_title)
        playAction = view.findViewById(R.id.play_action)
        
        // 添加缩放效果
        playAction?.let { it.setIconScaleEffect() }

        val holder = this
        playAction?.setOnClickListener {
            // The tag is read when the click happens, so a reused view always acts on the item it
            // last showed. A missing tag, or one that is not a FolderInfo, makes the click do
            // nothing.
            val data = view.getTag(R.id.song_info_item_data) as? FolderInfo ?: return@setOnClickListener
            holder.sendPlayClickStatistics(data)
            holder.playAll(data)
        }

        if (ivBadge != null) {
            // The inherited roundedRectCorners only gets its left value set to dp_10 when the
            // layout has a badge view.
            roundedRectCorners.left = DensityUtils.getDimenPixelSize(R.dimen.dp_10).toFloat()
        }
    }

    override fun onHolderRecycled() {
        super.onHolderRecycled()

        // Below STARTED this step is skipped and the two requests are left as they are.
        if (lifecycleOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            ivBadge?.apply {
                getRequestsForHolder(this@LongRadioTopListCleanViewHolder).clear(this)
            }
            ivFPaid?.apply {
                getRequestsForHolder(this@LongRadioTopListCleanViewHolder).clear(this)
            }
        }
    }

    override fun updateItem(info: FolderInfo, position: Int) {
        super.updateItem(info, position)
        ivBadge?.visibility = View.VISIBLE

        tvBadgeIndex?.visibility = View.VISIBLE
        // Position 0 shows "1" and position 9 shows "10".
        tvBadgeIndex?.text = (position + 1).toString()

        ivBadge?.let {
            val cornerSize = DensityUtils.getDimenPixelSize(R.dimen.dp_7).toFloat()
            // Positions 0 to 2 (ranks 1 to 3) use mark123; position 3 and above use mark456.
            val drawable = if (position < 3) R.drawable.radio_corner_mark123 else R.drawable.radio_corner_mark456
            // The badge is center-cropped, then given dp_7 for the first and third corner
            // arguments of RoundedRectCorners and 0 for the other two.
            loadDrawableIntoHolder(
                ImageRequestOptions(
                    drawable, it,
                    arrayOf<Transformation<Bitmap>>(
                        CenterCrop(),
                        RoundedRectCorners(
                            cornerSize, 0f,
                            cornerSize, 0f
                        )
                    )
                )
            )
        }

        ivFPaid?.let {
            // The view is reused, so an item without authorId must set GONE explicitly, or the
            // previous item's mark would stay visible.
            if (info.authorId.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                loadDrawableIntoHolder(
                    ImageRequestOptions(
                        info.authorId,
                        it,
                        arrayOf<Transformation<Bitmap>>(
                            CenterCrop(),
                            RoundedRectCorners(
                                DensityUtils.getDimenPixelSize(R.dimen.dp_4).toFloat()
                            )
                        )
                    )
                )
            }
        }
    }
}
