/*
 * Binds one playlist card in a RecyclerView: cover, listen or song count, highlighted title and
 * author, and a round play button drawn over the cover. A tap on the card opens
 * DetailCommonSongListFragment with folder arguments, while a tap on the play button plays the
 * whole list through an app-wide PlaySongsViewModel. Both listeners are rebuilt on every full bind
 * so they close over the current data and index. bindPayloads lets the adapter refresh only the
 * play icon when the payload is "playAction". Each full bind also submits an exposure report on a
 * background job.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.BaseSearchResultHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.formatCount
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * click and iconClick run before the holder's own navigation or playback and default to no-ops;
 * hideAuthor hides the author line whatever the data holds.
 */
class QQMusicCarSongListViewHolder(
    itemView: View,
    private val click: (data: QQMusicSongListData, index: Int) -> Unit = {_,_->},
    private val iconClick: (data: QQMusicSongListData, index: Int) -> Unit = {_,_->},
    private val hideAuthor: Boolean = false,
) : RecyclerView.ViewHolder(itemView), BaseSearchResultHolder<QQMusicSongListData>,
    IGridItemPatch {

    private val coverImage: ImageView = itemView.findViewById(R.id.songListCover)

    private val playNumText: AppCompatTextView = itemView.findViewById(R.id.playNum)

    private val iconPlay: AppCompatImageView = itemView.findViewById(R.id.iconPlay)

    private val nameText: AppCompatTextView = itemView.findViewById(R.id.songListName)

    private val authorText: AppCompatTextView = itemView.findViewById(R.id.songListAuthor)

    private val playActionView: AppCompatImageView = itemView.findViewById(R.id.playAction)

    // Scoped to the MusicApplication instance as the ViewModelStoreOwner, so every holder shares
    // one PlaySongsViewModel instead of one per card.
    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        PlaySongsViewModel.provideFactory(),
    ).get(PlaySongsViewModel::class.java)

    init {
        itemView.setCoverScaleEffect()
    }

    // Makes the cover a square whose side is the grid cell width, e.g. width 300 gives 300x300;
    // when the cover has no layout params yet, fresh MarginLayoutParams are created and then
    // sized.
    override fun applyGridItemPatch(width: Int) {
        val params = coverImage.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        params.height = width
        params.width = width
        coverImage.layoutParams = params
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        index: Int,
        data: QQMusicSongListData?,
        highLightText: String,
    ) {
        // A null item returns early, so the views keep whatever the previous bind left in them.
        if (data == null) return

        // Type 1 shows the song count, e.g. songCount 12 gives "12 首歌", and hides the play glyph;
        // other types show the formatted listen count with the glyph, or hide both when listennum
        // is zero or negative.
        if (data.type == 1) {
            iconPlay.visibility = View.GONE
            playNumText.visibility = View.VISIBLE
            playNumText.text = "${data.songCount} 首歌"
        } else {
            if (data.listennum <= 0) {
                iconPlay.visibility = View.GONE
                playNumText.visibility = View.GONE
            } else {
                iconPlay.visibility = View.VISIBLE
                playNumText.visibility = View.VISIBLE
                playNumText.text = formatCount(data.listennum)
            }
        }

        nameText.text = highlightText(data.dissname.orEmpty(), highLightText)

        // The author line needs both hideAuthor false and a non-empty creator name; otherwise it
        // is GONE, so a recycled holder does not show an old author.
        if (!hideAuthor && data.creator.name.isNotEmpty()) {
            authorText.visibility = View.VISIBLE
            authorText.text = highlightText(data.creator.name.orEmpty(), highLightText)
        } else {
            authorText.visibility = View.GONE
        }

        MLog.i(TAG, "data.dissname = ${data.dissname}, data.creator.name = ${data.creator.name}")
        // The same image URL is loaded twice: here with rounded corners into the cover, and below
        // with the play-button crop plus a circle crop into PlayButtonViewTarget.
        GlideApp.with(coverImage)
            .load(data.imgurl)
            .transform(RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_7)))
            .into(coverImage)

        // Only when the cover is an AppCompatImageView is the play button styled from the cover
        whenBothNotNull(
            playActionView,
            coverImage as? AppCompatImageView?
        ) { imageView: AppCompatImageView, iconView: AppCompatImageView ->
            val viewTarget = PlayButtonViewTarget(imageView, iconView)
            GlideApp.with(imageView)
                .load(data.imgurl)
                .transform(PlayButtonCropTransformation(), CircleCrop())
                .into(viewTarget)
        }

        // dissid values that do not parse as Long are sent as -1; the ExtraInfo carries the
        // current from-path, the tjreport and the parsed ext args stack.
        playActionView.setOnClickListener {
            iconClick(data, index)
            playSongsViewModel.playSongList(
                data.dissid.toLongOrNull() ?: -1,
                data.playListType,
                data.dissname,
                data.qualityParam,
                ExtraInfo()
                    .setFromPath(PlayFromHelper.getFromString())
                    .setTjReport(data.tjreport)
                    .appendArgsStack(ExtArgsStack.parse(data.ext))
            )
        }

        // The whole card is the click target; iterating a one-element list sets the same listener
        // as a direct call would.
        listOf(itemView).forEach {
            it.setOnClickListener {
                click(data, index)
                val args = Bundle().apply {
                    putString("type", "folder")
                    putString("id", data.dissid)
                    // A quality of -1 leaves the quality and toast keys out; otherwise "toast" is
                    // the inverse of needShowSwitchFailToast.
                    if (data.qualityParam.quality != -1) {
                        putInt("quality", data.qualityParam.quality)
                        putBoolean("toast", !data.qualityParam.needShowSwitchFailToast)
                    }
                    // The tjreport and ext args stack are merged in after type and id, so the
                    // detail page gets the same report context as the exposure and play paths.
                    putAll(
                        UIArgs.withAll(
                            null, data.tjreport, null, null,
                            ExtArgsStack.parse(data.ext)
                        )
                    )
                }
                // Navigation happens only after the caller's click callback has run.
                NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, args)
            }
        }

        // The play icon refresh is also what the "playAction" payload path runs alone.
        updatePlayIcon(data)

        JobDispatcher.doOnBackground {
            reportExposure(data)
        }
    }

    fun bindPayloads(
        holder: RecyclerView.ViewHolder,
        index: Int,
        data: QQMusicSongListData?,
        payloads: List<Any>,
        highLightText: String,
    ) {
        // An empty payload list means a full rebind; a list holding "playAction" refreshes only
        // the play icon, and any other payload changes nothing.
        if (payloads.isEmpty()) {
            bindViewHolder(holder, index, data, highLightText)
        } else if (payloads.contains("playAction")) {
            data?.let { updatePlayIcon(it) }
        }
    }

    // The play button view, list type and numeric id (-1 when dissid is not a Long) are passed to
    // ClickPlayHelper.handleClick.
    private fun updatePlayIcon(data: QQMusicSongListData) {
        ClickPlayHelper.handleClick(
            playActionView,
            data.playListType,
            data.dissid.toLongOrNull() ?: -1
        )
    }

    // Runs on a background thread from bindViewHolder. As in the play paths, a non-numeric dissid
    // falls back to -1.
    private fun reportExposure(data: QQMusicSongListData) {
        ExposureStatistics.obtainByType(5010245)
            .addResId(data.dissid.toLongOrNull() ?: -1)
            .addTjReport(data.tjreport)
            .addExtArgs(ExtArgsStack.parse(data.ext))
            .submit()
    }

    companion object {
        private const val TAG = "QQMusicCarSongListViewHolder"
    }
}
