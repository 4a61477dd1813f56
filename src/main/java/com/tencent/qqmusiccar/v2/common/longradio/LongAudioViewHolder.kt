/*
 * Binds a FolderInfo to a recent-play row that shows a cover, a subtitle, a title and playback
 * progress. onHolderCreated reads showType from the adapter's extras, and updateItem passes each
 * item to setData. setData loads the rounded cover and builds the subtitle, then finds the song
 * that holds the progress. When dissVersion is not positive and showType is not 1, it looks up the
 * recent-play record on a background job and posts the result to the main thread. boundData lets a
 * holder that has been rebound to another item ignore a result that arrives late.
 */
package com.tencent.qqmusiccar.v2.common.longradio

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.SongDBAdapter
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusic.openapisdk.model.SongInfo

@BindLayout(R.layout.item_recent_play_long_audio)
class LongAudioViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<FolderInfo>(itemView, cleanAdapter) {

    private val albumCover: AppCompatImageView = itemView.findViewById(R.id.albumCover)
    private val albumName: AppCompatTextView = itemView.findViewById(R.id.albumName)
    private val programName: AppCompatTextView = itemView.findViewById(R.id.programName)
    private val playTimeTv: AppCompatTextView = itemView.findViewById(R.id.playTime)

    /**
     * Defaults to 1. Any other value sends items whose dissVersion is not positive down the
     * background lookup path.
     */
    private var showType = 1

    /**
     * Holds the last item passed to setData. When a background lookup finishes, this is compared
     * by identity with the item it was started for.
     */
    private var boundData: FolderInfo? = null

    override fun onHolderCreated(itemView: View) {
        this.showType =
            cleanAdapter.extraInfo.getIntExtra("showType", 1)
    }

    fun setData(data: FolderInfo) {
        boundData = data
        GlideApp
            .with(albumCover)
            .load(data.picUrl)
            .transform(CenterCrop(), RoundedRectCorners(DensityUtils.getDimension(R.dimen.dp_3_7_5)))
            .into(albumCover)
        if (data.logo.isNotBlank()) {
            albumName.text = data.logo
        } else {
            // A negative songType holds a purchased count: -5 gives "已购5集", or "已购全集" when
            // isHidden. A non-negative 12 gives "12集".
            val currentAccountCount = if (data.songType < 0) {
                if (data.isHidden) "已购全集" else "已购${-1 * data.songType}集"
            } else {
                "${data.songType}集"
            }
            // Singer names are joined with slashes, so A and B give "A/B". A null or empty list
            // leaves nothing after the count.
            val names = data.singerList?.map { it.originalName }
                ?.let { if (it.isEmpty()) "" else it.reduce { acc, s -> "$acc/$s" } }
            albumName.text = "$currentAccountCount ${names ?: ""}"
        }
        programName.text = data.titleName
            .let { title -> if (title.trim().isEmpty()) "未知专辑" else title }
        if (data.dissVersion <= 0 && showType != 1) {
            // The progress view stays hidden while the lookup runs. It shows again only if the
            // lookup finds a record and the holder is still bound to this item.
            playTimeTv.visibility = View.GONE
            // 在后台查询最近播放记录，再回到主线程显示播放进度
            JobDispatcher.doOnBackground {
                // Only types 2 and 3 query the recent-play list. Any other type yields null, so no
                // progress is shown.
                val folderInfo = when (showType) {
                    2, 3 -> {
                        SimpleRecentPlayListManager.getInstance().getFolderByDissId(data.dissId)
                    }

                    else -> null
                }
                if (folderInfo != null) {
                    val currentPlaySong: SongInfo? =
                        SongDBAdapter.getSongInfo(folderInfo.dissVersion, folderInfo.flag)
                    JobDispatcher.doOnMain {
                        if (boundData === data) {
                            showPlayTime(currentPlaySong)
                        }
                    }
                }
            }
        } else {
            // Otherwise the progress song is looked up on the calling thread, using the item's own
            // dissVersion and flag.
            val currentPlaySong: SongInfo? =
                SongDBAdapter.getSongInfo(data.dissVersion, data.flag)
            showPlayTime(currentPlaySong)
        }
    }

    fun showPlayTime(info: SongInfo?) {
        playTimeTv.apply {
            // Progress text is shown only for a song that is partially played. A null song, or one
            // that is not partially played, hides the view.
            if (info != null && LongRadioContinuationHelper.isPartiallyPlayed(info)) {
                text = itemView.resources.getString(
                    (R.string.already_play_percent),
                    LongRadioContinuationHelper.getProgressPercent(info)
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    }

    override fun updateItem(data: FolderInfo, position: Int) {
        setData(data)
    }
}
