/*
 * Binds one FolderInfo to a row showing an album cover, a title and a subtitle, and opens or plays
 * that album when tapped. The bound item is stored as a view tag on itemView. The click handlers
 * and the background progress lookup read that tag back instead of capturing the item, so a
 * recycled holder always acts on its current data. When the adapter's CurTabType is 30, the
 * subtitle shows a purchase count and singer names. Otherwise it shows the logo text and the
 * listening progress of a song fetched from the local Room database. Each click submits a
 * statistics event.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.home.mine.openAlbum
import com.tencent.qqmusiccar.v3.home.mine.view.CoverWithPlayIconImageView
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@BindLayout(id = R.layout.item_purchased_long_audio_album)
class MineLongAudioAlbumViewHolderV3(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<FolderInfo>(itemView, cleanAdapter) {

    /**
     * Set once in onHolderCreated and read only by reportClick, where the value 40 selects tab 2.
     */
    private var curDataType: Int = 20

    private val albumCover = itemView.findViewById<CoverWithPlayIconImageView>(R.id.albumCover)
    private val albumName = itemView.findViewById<AppCompatTextView>(R.id.albumName)
    private val programName = itemView.findViewById<AppCompatTextView>(R.id.programName)
    private val dividerView = itemView.findViewById<View>(R.id.divider_view)
    private val progressTV = itemView.findViewById<TextView>(R.id.play_progress_tv)
    /**
     * The application instance serves as the ViewModelStoreOwner, so every holder resolves the
     * same PlaySongsViewModel from that store on first use.
     */
    private val playSongsViewModel: PlaySongsViewModel by lazy {
        MusicApplication.getInstance().run {
            ViewModelProvider(
                this,
                PlaySongsViewModel.provideFactory()
            )[PlaySongsViewModel::class.java]
        }
    }

    override fun onHolderCreated(itemView: View) {
        curDataType = cleanAdapter.extraInfo.getIntExtra("CurTabType", 20)
        itemView.setOnClickListener {
            gotoAlbumDetail()
        }
        albumCover.onCoverClick = {
            gotoAlbumDetail()
        }
        // The item is read from the tag at click time because this listener is installed once
        // while the holder is rebound to many items.
        albumCover.onPlayClick = {
            val data = itemView.getTag(R.id.albumCover) as? FolderInfo
            data?.run {
                val extraInfo = ExtraInfo().setFromPath(playFromPath())
                playSongsViewModel.playAlbum(dissId, extraInfo = extraInfo)
                reportClick(true, this)
            }
        }
    }

    override fun updateItem(data: FolderInfo, position: Int) {
        // The tag must be set before setData, because the async lookup later compares against it
        // to detect rebinding.
        itemView.setTag(R.id.albumCover, data)
        setData(data)
    }

    fun setData(data: FolderInfo) {
        albumCover.setCover(data.displayName)
        // A blank or whitespace-only title falls back to the fixed placeholder text.
        programName.text = data.titleName.takeIf { it.trim().isNotEmpty() } ?: "未知专辑"
        if (cleanAdapter.extraInfo.getIntExtra("CurTabType", 20) == 30) {
            // When isHidden is true, the full-set text is shown; otherwise songType is used as the
            // count, so songType 5 yields the text with 5 in it.
            val purchasedCount = if (data.isHidden) {
                "已购全集"
            } else {
                "已购${data.songType}集"
            }
            val singerList = StringBuilder()
            // Singer originalNames are joined with "/", so A and B give "A/B". The takeIf guard
            // keeps reduce from running on an empty list, where it would throw.
            data.singerList?.also { singers ->
                singers.map {
                    it.originalName
                }.takeIf { it.isNotEmpty() }?.reduce { acc, name ->
                    "$acc/$name"
                }?.also {
                    singerList.append(it)
                }
            }
            // The " | " separator and the singers are appended only when at least one name was
            // collected.
            albumName.text = purchasedCount + if (singerList.isEmpty()) "" else {
                " | $singerList"
            }
        } else {
            // The logo text is written when it is non-empty; otherwise albumName is cleared.
            val isShowPlayTime = data.logo?.isNotEmpty() == true
            if (isShowPlayTime) {
                albumName.text = data?.logo
            } else {
                albumName.text = ""
            }
            // Progress views are hidden first so a recycled row does not show the previous item's
            // progress while the lookup runs.
            showPlayTime(null, false)
            if (data.dissVersion > 0) {
                // Without an attached fragment, no lookup runs and the progress views stay hidden.
                attachedFragment?.lifecycleScope?.launch {
                    // The Room query runs on the IO dispatcher; the view update then switches back
                    // to Main.
                    withContext(Dispatchers.IO) {
                        val song = ApkRoomDataBase.getDatabase().apkSongDao.getSongById(data.dissVersion)?.toSongInfo()
                        withContext(Dispatchers.Main) {
                            // The identity check discards the result if the holder was rebound to
                            // another item before the query finished.
                            if (itemView.getTag(R.id.albumCover) === data) {
                                showPlayTime(song, isShowPlayTime)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun gotoAlbumDetail() {
        val data = itemView.getTag(R.id.albumCover) as? FolderInfo
        data?.run {
            val bundle = Bundle()
            // A missing KEY_PRE_FROM_ID reads as 0 and is forwarded unchanged in the bundle.
            val preFromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
            bundle.putInt("KEY_PRE_FROM_ID", preFromId)
            openAlbum(dissId.toString(), bundle)
            reportClick(false, this)
        }
    }

    /**
     * With preFromId 0, the current from-string is used as is; otherwise preFromId is appended to
     * a copy of the from-list before it is converted to a string.
     */
    private fun playFromPath(): String {
        val preFromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
        return if (preFromId == 0) {
            PlayFromHelper.getFromString()
        } else {
            PlayFromHelper.fromListToString(PlayFromHelper.getFromList().toMutableList().apply {
                add(preFromId)
            })
        }
    }

    /**
     * Type 1 marks a play click and 2 an open-detail click; tab is 2 only when curDataType is 40,
     * otherwise 1.
     */
    private fun reportClick(isPlay: Boolean, data: FolderInfo) {
        val type = if (isPlay) {
            1
        } else {
            2
        }
        val tab = if (curDataType == 40) {
            2
        } else {
            1
        }
        ClickStatistics.obtainByType(1012846)
            .addResType(10025)
            .addResIdLong(data.dissId)
            .addInt6(type)
            .addInt7(1)
            .addInt9(tab)
            .submit()
    }

    /**
     * Progress is shown only for a partially played song. The divider follows isShow, which is
     * true when logo text is present, so it appears only when there is text to separate from the
     * progress.
     */
    private fun showPlayTime(song: SongInfo?, isShow: Boolean) {
        if (song != null && LongRadioContinuationHelper.isPartiallyPlayed(song)) {
            val progressPercent = LongRadioContinuationHelper.getProgressPercent(song)
            val progressStr = itemView.resources.getString(
                R.string.already_play_percent,
                progressPercent
            )
            progressTV.text = progressStr
            progressTV.isVisible = true
            dividerView.isVisible = isShow
        } else {
            progressTV.isVisible = false
            dividerView.isVisible = false
        }
    }
}
