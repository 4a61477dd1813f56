/*
 * Shows one hi-fi area shelf as a card: a title, up to four song rows taken from the shelf's first
 * niche, and an optional play block. bindData stores the HiFiAreaCardInfo in itemView.tag and sets
 * the click handlers. A click on the card reads that tag to open the full song list, a row click
 * plays the niche from that row, the play block plays it from the top, and a row's action button
 * opens the song's MV. playAll records the first song's id and the area id in the card, and later
 * binds compare against them to choose the pause or play label.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.detail.SongListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.HiFiAreaCardInfo
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.view.HorizontalSongListItem
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class HiFiAreaSongCard(itemView: View, private val quality: Int, private val showPlayBlock: Boolean = false) : BaseHiFiAreaCard(itemView) {

    private val titleView: AppCompatTextView? = itemView.findViewById(R.id.tv_title)
    private val item1: HorizontalSongListItem? = itemView.findViewById(R.id.item_1)
    private val item2: HorizontalSongListItem? = itemView.findViewById(R.id.item_2)
    private val item3: HorizontalSongListItem? = itemView.findViewById(R.id.item_3)
    private val item4: HorizontalSongListItem? = itemView.findViewById(R.id.item_4)
    /**
     * Four fixed slots, in the same order as the first four songs, so bindData can look up a row
     * by the song's index.
     */
    private val items: List<HorizontalSongListItem?> = listOf(item1, item2, item3, item4)
    private val playPauseIcon : AppCompatImageView? = itemView.findViewById(R.id.iv_play_pause)
    private val playPauseText : AppCompatTextView? = itemView.findViewById(R.id.tv_play_pause)
    /**
     * Both start at zero and are set only by playAll, so this card shows pause only for a shelf it
     * started itself.
     */
    private var playingAreaId = 0;
    private var playingSongId = 0L;
    private val playBlock: LinearLayoutCompat? = itemView.findViewById(R.id.ll_play_block)

    init {
        itemView.setOnClickListener {
            // bindData must run before this click does anything, because openSongList needs the
            // tag that bindData sets.
            openSongList(itemView, this, it)
        }
    }

    private fun openSongList(itemView: View, card: HiFiAreaSongCard, view: View) {
        // Leaves without navigating if the tag is missing or is not a HiFiAreaCardInfo.
        val cardInfo = itemView.tag as? HiFiAreaCardInfo ?: return
        val args = Bundle().apply {
            putInt("type", 5)
            putString("title", cardInfo.shelf.title)
            // The area, shelf and quality go in a nested bundle stored under "data" in the outer
            // args.
            Bundle().apply {
                putInt("data_area_id", cardInfo.areaId)
                putInt("data_shelf_id", cardInfo.shelf.id)
                putInt("data_quality", quality)
            }.also {
                putBundle("data", it)
            }
        }
        // Adds the shelf's report, abt and trace values to args before navigating.
        UIArgs.withAll(args, cardInfo.shelf.tjReport, cardInfo.shelf.abt, cardInfo.shelf.trace, null)
        NavControllerProxy.navigate(SongListTitleFragment::class.java, args)
    }

    private fun isCurrentSong(areaId: Int, songId: Long): Boolean {
        return areaId == playingAreaId && songId == playingSongId
    }

    /**
     * Passes the song's vid together with its abt, trace and tjreport values to the MV player
     * page.
     */
    private fun openMv(vCard: VCard, songCard: HiFiAreaSongCard, view: View) {
        val vid = vCard.miscellany.vid
        MvAbilityManager.gotoMvPlayerPage(songCard.itemView.context, vid, Bundle().apply {
            putString("abt", vCard.abt)
            putString("trace", vCard.trace)
            putString("tjreport", vCard.tjReport)
        })
    }
    private fun ignoreClick(view: View) {

    }

    /**
     * Plays the whole first niche, starting at the clicked row. Because rows come from take(4), a
     * row's index is also its position in the full list: the third row passes 2 and starts on the
     * third song. Unlike playAll, it does not record a playing song for the play block.
     */
    private fun playSongAt(data: HiFiAreaCardInfo, songCard: HiFiAreaSongCard, index: Int, view: View) {
        val vid2ei = mutableMapOf<Long, ExtraInfo>()

        val from = PlayFromHelper.getFromString()
        // Expects at least one niche; first() throws if vNiche is empty.
        for (vCard in data.shelf.vNiche.first().vCard) {
            // Keyed by song id, so if two cards share an id the later card's extra info replaces
            // the earlier one. Each entry holds abt, tjReport and trace twice, directly and in an
            // ExtArgs stack, plus the from path.
            vid2ei[vCard.id.toLong()] = ExtraInfo()
                .setAbt(vCard.abt)
                .setTjReport(vCard.tjReport)
                .setTrace(vCard.trace)
                .appendArgsStack(
                    ExtArgsStack()
                        .append(
                            ExtArgs()
                                .putParam("abt", vCard.abt)
                                .putParam("tjreport", vCard.tjReport)
                                .putParam("trace", vCard.trace)
                        )
                )
                .setFromPath(from)
        }

        songCard.playSongsViewModel.playSongList(
            data.shelf.vNiche.first().vCard.map { it.id.toLong() }, index, PlayQualityParam(
                songCard.quality, false
            ), vid2ei, 4, data.shelf.id.toLong()
        )
    }


    /**
     * Builds the same per-song extra info as playSongAt, then plays from index 0 with a quality
     * param built only from the card's quality.
     */
    private fun playAll(data: HiFiAreaCardInfo, songCard: HiFiAreaSongCard, view: View) {
        val vid2ei = mutableMapOf<Long, ExtraInfo>()
        val from = PlayFromHelper.getFromString()
        for (vCard in data.shelf.vNiche.first().vCard) {
            vid2ei[vCard.id.toLong()] = ExtraInfo()
                .setAbt(vCard.abt)
                .setTjReport(vCard.tjReport)
                .setTrace(vCard.trace)
                .appendArgsStack(
                    ExtArgsStack()
                        .append(
                            ExtArgs()
                                .putParam("abt", vCard.abt)
                                .putParam("tjreport", vCard.tjReport)
                                .putParam("trace", vCard.trace)
                        )
                )
                .setFromPath(from)
        }
        songCard.playSongsViewModel.playSongList(
            data.shelf.vNiche.first().vCard.map {
                // the first song starts playing, so its id and the area are stored
                if (it === data.shelf.vNiche.first().vCard.first()) {
                    songCard.playingSongId = it.id.toLong()
                    songCard.playingAreaId = data.areaId
                }
                it.id.toLong()
            }, 0, PlayQualityParam(
                songCard.quality
            ), vid2ei
        )
    }

    /**
     * The stop icon and "暂停" (pause) appear only when both flags are true; in every other case the
     * card shows the play icon and "播放" (play).
     */
    private fun updatePlayPauseState(isCurrent: Boolean, isPlaying: Boolean) {
        if (isCurrent && isPlaying) {
            playPauseIcon?.setImageResource(R.drawable.icon_common_stop)
            playPauseText?.text = "暂停"
        } else {
            playPauseIcon?.setImageResource(R.drawable.icon_common_play)
            playPauseText?.text = "播放"
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun bindData(position: Int, data: HiFiAreaCardInfo) {
        itemView.tag = data
        titleView?.text = data.shelf.title
        if (showPlayBlock) {
            playBlock?.visibility = View.VISIBLE
            // The shelf counts as current when its first song's id matches the one playAll
            // recorded. A missing or non-numeric id falls back to 0L. The playing flag is read
            // once, at bind time.
            updatePlayPauseState(isCurrentSong(data.areaId, data.shelf.vNiche[0].vCard.firstOrNull()?.id?.toLongOrNull() ?: 0L), MusicPlayerHelper.getInstance().isPlaying);
            playBlock?.setOnClickListener {
                playAll(data, this, it)
            }
        } else {
            playBlock?.visibility = View.GONE
        }
        // take(4) limits the shelf to the four row slots, so items[index] is never out of range.
        data.shelf.vNiche[0].vCard.take(4).forEachIndexed { index, vCard ->
            items[index]?.run {
                // Made visible again because a row that was reused may have been hidden by the
                // loop at the end of this method.
                setVisibility(View.VISIBLE)
                // Sizes are changed only on wide landscape layouts; otherwise the row keeps its
                // current sizes.
                if (UIResolutionHandle.isWideLand()) {
                    setTitleSize(18f)
                    setSubtitleSize(15f)
                }
                setTitleText(vCard.title)
                // With singer "A" and album "B" the subtitle reads "A·B". A blank album leaves
                // just "A".
                if (vCard.miscellany.albumName.isNotBlank()) {
                    setSubtitleText(vCard.miscellany.singerName + "·" + vCard.miscellany.albumName)
                } else {
                    setSubtitleText(vCard.miscellany.singerName)
                }
                setCover(vCard.coverUrl)
                // Only a dolby value of exactly 1 shows the quality icon.
                if (vCard.miscellany.dolby == 1) {
                    setSongQualityIconVisibility(true)
                } else {
                    setSongQualityIconVisibility(false)
                }

                setOnClickListener {
                    playSongAt(data, this@HiFiAreaSongCard, index, it)
                }
                // The MV button is shown only when MV playback is enabled and the song has a
                // non-blank vid. Otherwise its listener is replaced with a no-op, so a reused row
                // cannot keep the previous song's MV click.
                if (UniteConfig.isPlayMvEnabled() && vCard.miscellany.vid.isNotBlank()) {
                    setActionButtonIconVisibility(true)
                    setOnActionButtonClickListener {
                        openMv(vCard, this@HiFiAreaSongCard, it)
                    }
                }else {
                    setActionButtonIconVisibility(false)
                    setOnActionButtonClickListener {
                        ignoreClick(it)
                    }
                }

            }
        }
        // Hides unused rows. With two songs, i runs from 2 to 3 and hides those two rows; with
        // four or more songs the range is empty.
        for (i in data.shelf.vNiche[0].vCard.size until items.size) {
            items[i]?.setVisibility(View.GONE)
        }
    }

    override fun refreshData(position: Int, data: HiFiAreaCardInfo) {

    }

    companion object {
        /**
         * Lets UIResolutionHandle pick the song card layout resource for the current resolution.
         */
        fun getLayoutId(): Int {
            return UIResolutionHandle.resolveLayoutRes(R.layout.item_hifi_area_song_card)
        }
    }
}
