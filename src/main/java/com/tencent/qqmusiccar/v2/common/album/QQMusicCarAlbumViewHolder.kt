/*
 * Shows one album as a row or grid cell, with its cover, a song count or publish time, a
 * highlighted name and a play icon. The item views are looked up once when the holder is built,
 * and each full bind fills them and sets fresh click listeners. A tap on the row only calls the
 * caller's item callback. A tap on the play area calls the icon callback and then asks a play view
 * model, shared through the application, to start the album. A bind with a "playAction" payload
 * refreshes only the play icon.
 */
package com.tencent.qqmusiccar.v2.common.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.BaseSearchResultHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class QQMusicCarAlbumViewHolder(
    itemView: View,
    private val click: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> },
    private val iconClick: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> }
) : RecyclerView.ViewHolder(itemView), BaseSearchResultHolder<QQMusicCarAlbumData>, IGridItemPatch {
    // Makes the cover a square of patchWidth on both sides, so 300 gives 300x300. If the cover has
    // no layout params yet, new MarginLayoutParams are made whose zero size is then overwritten.
    override fun applyGridItemPatch(patchWidth: Int) {
        val coverImageLayoutParams = coverImage.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        coverImageLayoutParams.width = patchWidth
        coverImageLayoutParams.height = patchWidth
        coverImage.layoutParams = coverImageLayoutParams
    }

    companion object {

        /**
         * A holder over an already inflated album row, with the given row and play-icon callbacks.
         */
        @JvmStatic
        fun create(
            itemView: View,
            itemClicked: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> },
            iconClicked: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> }
        ): QQMusicCarAlbumViewHolder = QQMusicCarAlbumViewHolder(itemView, itemClicked, iconClicked)

        /**
         * Inflates the album row (the search album item, which carries every view the holder looks
         * up) into [parent] without attaching it, and wraps it in a holder.
         */
        @JvmStatic
        fun createView(
            parent: ViewGroup,
            itemClicked: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> },
            iconClicked: (QQMusicCarAlbumData, Int) -> Unit = { _: QQMusicCarAlbumData, _: Int -> }
        ): QQMusicCarAlbumViewHolder = create(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_album_list, parent, false),
            itemClicked,
            iconClicked
        )

        /**
         * Only forwards the album and position to the item callback given at construction. No
         * playback starts on a row tap.
         */
        private fun handleItemClick(
            holder: QQMusicCarAlbumViewHolder,
            info: QQMusicCarAlbumData,
            position: Int,
            view: View
        ) {
            holder.click(info, position)
        }

        private fun handleIconClick(
            holder: QQMusicCarAlbumViewHolder,
            info: QQMusicCarAlbumData,
            position: Int,
            view: View
        ) {
            // The caller's icon callback runs before playback is requested, so it sees the tap
            // first.
            holder.iconClick(info, position)
            // Type 28 takes the local-album path, keyed only by id and name. Every other type
            // converts albumId with toLong, which throws NumberFormatException if the id is not
            // numeric.
            if (info.type == 28){
                holder.playSongsViewModel.playLocalAlbum(
                    info.albumId,
                    info.albumName,
                    ExtraInfo().setFromPath(PlayFromHelper.getFromString()),
                    ActivityUtils.getTopActivity()
                )
            }else{
                // Online playback also passes the play quality, and packs description, extra, tag
                // and extArgs into the ExtraInfo chain.
                holder.playSongsViewModel.playAlbum(
                    info.albumId.toLong(), info.playQuality,
                    ExtraInfo().setFromPath(PlayFromHelper.getFromString())
                        .setAbt(info.description).setTjReport(info.extra).setTrace(info.tag)
                        .appendArgsStack(info.extArgs), ActivityUtils.getTopActivity())
            }
        }
    }

    // These lookups expect the ids in item_search_album_list, which createView inflates. A layout
    // from create must provide the same ids.
    private val coverImage: AppCompatImageView = itemView.findViewById(R.id.albumCover)
    private val songsNumText: AppCompatTextView = itemView.findViewById(R.id.songsNum)
    private val listenNumIcon: AppCompatImageView = itemView.findViewById(R.id.listen_num_icon)
    private val albumNameText: AppCompatTextView = itemView.findViewById(R.id.albumName)
    private val albumAuthorText: AppCompatTextView = itemView.findViewById(R.id.albumAuthor)
    private val playBackgroundView: View = itemView.findViewById(R.id.playBackground)
    private val playBackgroundBlurView: ImageView = itemView.findViewById(R.id.playBackgroundBlur)
    private val playActionView: AppCompatImageView = itemView.findViewById(R.id.playAction)


    /** (dp_60 - dp_2_7_5 - dp_13_5) 与 dp_60 的比例 */
    private val titleWidthRatio: Float = run {
        itemView.resources.let {
            (it.getDimensionPixelSize(R.dimen.dp_60)
                    - it.getDimensionPixelSize(R.dimen.dp_2_7_5)
                    - it.getDimensionPixelSize(R.dimen.dp_13_5)) / it.getDimensionPixelSize(
                R.dimen.dp_60
            ).toFloat()
        }
    }

    /** dp_13_5 与 dp_60 的比例 */
    private val iconWidthRatio: Float = run {
        itemView.resources.let {
            // Calling toFloat on the divisor makes this a floating-point division. Integer
            // division of a smaller dimension by a larger one would give 0.
            it.getDimensionPixelSize(R.dimen.dp_13_5) / it.getDimensionPixelSize(R.dimen.dp_60)
                .toFloat()
        }
    }
    // Both view models are obtained with the application as owner, so every holder shares the same
    // instances, and they outlive individual rows.
    private val playSongsViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    init {
        // Runs after the property initializers above, so the scale effect is set once per holder,
        // not on every bind.
        itemView.setCoverScaleEffect()
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: QQMusicCarAlbumData?,
        highLightText: String
    ) {
        if (data != null) {
            // The listener is replaced on every bind so a recycled holder captures the current
            // data and position. The position is the one at bind time and goes stale if items move
            // without a rebind.
            itemView.setOnClickListener {
                handleItemClick(
                    this@QQMusicCarAlbumViewHolder,
                    data,
                    position,
                    it
                )
            }
            updatePlayIcon(data)
            // A positive song count wins, so 12 shows "12首歌" with the listen icon hidden.
            // Otherwise a non-empty publish time is shown with the icon. With neither, the text
            // and the icon are both hidden.
            if (data.songCount > 0) {
                listenNumIcon.visibility = View.GONE
                songsNumText.text = "${data.songCount}" + "首歌"
                songsNumText.visibility = View.VISIBLE
            } else if (data.publicTime.isNotEmpty()) {
                listenNumIcon.visibility = View.VISIBLE
                songsNumText.text = data.publicTime
                songsNumText.visibility = View.VISIBLE
            } else {
                listenNumIcon.visibility = View.GONE
                songsNumText.visibility = View.GONE
            }
            albumNameText.text = highlightText(data.albumName, highLightText)
            // A fixed two lines keeps every cell the same height, whatever the length of the name.
            albumNameText.setLines(2)
            // The author line is always hidden in this holder.
            albumAuthorText?.visibility = View.GONE
            // A blank albumPic falls back to a URL built from albumMid. orEmpty turns a null
            // result into a string that Glide can take as its load model.
            val albumCover = data.albumPic.takeIf { it.isNotBlank() }
                ?: SingleSongCoverBuilder.toNewDomainUrl(data.albumMid, 2).orEmpty()
            GlideApp.with(coverImage)
                .load(albumCover)
                .placeholder(R.drawable.icon_default_cover)
                .transform(RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_7)))
                .into(coverImage)
            // The background and the action icon share one handler, so a tap on either starts
            // playback.
            listOf(playBackgroundView, playActionView).forEach {
                it.setOnClickListener { view ->
                    handleIconClick(
                        this@QQMusicCarAlbumViewHolder,
                        data,
                        position,
                        view
                    )
                }
            }
        } else {
            // With null data nothing is reset. The views keep whatever the previous binding left
            // and only an error is logged.
            MLog.e("SearchAlbumResultViewHolder", "bindViewHolder data is NULL")
        }
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: QQMusicCarAlbumData?,
        payloads: List<Any>,
        highLightText: String
    ) {
        // Only the first payload is read, and only the string "playAction" has an effect. Any
        // other payload, or null data, does nothing and does not fall back to a full bind.
        if (data != null && payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload is String) {
                when (payload) {
                    "playAction" -> {
                        updatePlayIcon(data)
                    }
                }
            }
        }
    }

    private fun updatePlayIcon(data: QQMusicCarAlbumData) {

        // The icon state is handled by ClickPlayHelper from the type and the numeric album id. The
        // same toLong conversion applies, so a non-numeric id throws here as well.
        ClickPlayHelper.handleClick(playActionView, data.type, data.albumId.toLong())
    }
}
