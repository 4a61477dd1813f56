/*
 * Binds one song row in the search results list, building on the shared song-row holder. On
 * creation it trims the inherited margins, tints the row background with the skin color and
 * inflates two optional status tags. updateItem then fills the row, shifting the displayed index
 * past any direct-result header, and shows the tags for new or original songs. The play,
 * favourite, download and play-next overrides each submit a click statistic built through
 * SearchBehaviourHelper. Only playSong handles playback itself instead of calling the parent.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.song.SongInfoSa
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SearchSongInfoViewHolder(itemView: View, cleanAdapter: CleanAdapter) : SongInfoV3ViewHolder(itemView, cleanAdapter) {

    override fun itemRippleInset(): Int { return 0 }

    override fun onHolderCreated(itemView: View) {
        super.onHolderCreated(itemView)

        // 设置修改后的item样式
        setPlayingItemBackground()
        // The layout params are assigned back so the changed margins reach the view. Margins are
        // changed only when the params are margin-aware.
        itemBgView?.let { bgView ->
            val params = bgView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginStart = 0
            params?.marginEnd = 0
            bgView.layoutParams = params
        }
        itemView.findViewById<View>(R.id.song_info_item_position)?.let { positionView ->
            val params = positionView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginStart = 0
            positionView.layoutParams = params
        }
        itemView.findViewById<View>(R.id.song_info_item_playing_ly)?.let { playingView ->
            val params = playingView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginStart = DensityUtils.getDimenPixelSize(R.dimen.dp_7)
            playingView.layoutParams = params
        }
        itemView.findViewById<View>(R.id.song_info_item_more)?.let { moreView ->
            val params = moreView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.marginEnd = DensityUtils.getDimenPixelSize(R.dimen.dp_8)
            moreView.layoutParams = params
        }

        // 初始化新增内容
        statusTagView = itemView.findViewById<ViewStub>(R.id.tv_song_info_item_status_tag)?.inflate() as? TextView
        statusNewView = itemView.findViewById<ViewStub>(R.id.tv_song_info_item_status_new)?.inflate() as? TextView
    }

    /**
     * These fields are set only in onHolderCreated. Because updateItem uses safe calls, rows
     * without these stubs just skip the tags.
     */
    private var statusTagView: TextView? = null
    private var statusNewView: TextView? = null

    override fun updateItem(data: SongInfo, position: Int) {
        // Missing highlight text becomes an empty string. The index passed to setData is position
        // minus one, and one less again when the adapter's first item is a SearchDirectResultData.
        // For example, position 2 after a direct-result header gives index 0. first() needs the
        // adapter data to be non-empty.
        val highLightText = cleanAdapter.extraInfo.getStringExtra("highLightText") ?: ""
        // A leading direct-result item shifts the displayed song index by one
        setData(data, (if (cleanAdapter.getAllData().first() is SearchDirectResultData) position - 1 else position) - 1, highLightText, 31)

        // Visibility is set on every bind because holders are reused. Without the GONE branch, a
        // recycled row would keep the previous song's tag. A null extraInfo or any newStatus other
        // than 1 hides the tag.
        if (data.extraInfo?.newStatus == 1) {
            statusNewView?.visibility = View.VISIBLE
            statusNewView?.text = "新歌"
        } else {
            statusNewView?.visibility = View.GONE
        }

        if (isOriginal(data)) {
            statusTagView?.visibility = View.VISIBLE
            statusTagView?.text = "原唱"
        } else {
            statusTagView?.visibility = View.GONE
        }
    }

    /**
     * A screen ratio of 1.34 or less picks the portrait background. For example, 4:3 (about 1.33)
     * gets the portrait drawable and 16:9 (about 1.78) gets the regular one.
     */
    private fun setPlayingItemBackground() {
        val bgRes = if (UIResolutionHandle.getScreenRatio() <= 1.34) {
            R.drawable.view_song_item_bg_md3_portrait
        } else {
            R.drawable.view_song_item_bg_md3
        }
        whenBothNotNull(itemView, itemBgView) { _, bgView ->
            GlideApp.with(itemView.context)
                .load(bgRes)
                .into(object : CustomViewTarget<View, Drawable>(bgView) {
                    // On failure or clear the current background is left as it is.
                    override fun onLoadFailed(errorDrawable: Drawable?) = Unit
                    override fun onResourceCleared(placeholder: Drawable?) = Unit

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val color = SkinCompatResources.getColor(R.color.md3)
                        // The skin color is applied by drawable type. A ShapeDrawable gets its
                        // paint color, a GradientDrawable gets its fill replaced, and any other
                        // drawable is tinted with SRC_IN. SRC_IN keeps the drawable's alpha and
                        // replaces its color.
                        if (resource is ShapeDrawable) {
                            resource.paint.color = color
                        } else if (resource is GradientDrawable) {
                            resource.setColor(color)
                        } else {
                            resource.setTint(color)
                            resource.setTintMode(PorterDuff.Mode.SRC_IN)
                        }
                        view.background = resource
                    }
                })
        }
    }

    /**
     * After a skin change, only the row bound to the song that is playing now gets its background
     * tinted again. A row with no bound SongInfo tag returns early.
     */
    override fun applySkin() {
        super.applySkin()
        val song = itemView.getTag(R.id.song_info_item_data) as SongInfo? ?: return
        val playingSong = MusicPlayerHelper.getInstance()?.currentSong
        if (playingSong != null && song.songId == playingSong.songId) {
            setPlayingItemBackground()
        }
    }

    /**
     * The favourite state is read after the parent's handling runs. The report sends 3 when the
     * song is then a favourite and 2 otherwise.
     */
    override fun collectSong(item: SongInfo?, position: Int?) {
        super.collectSong(item, position)
        item?.let {
            val isLike = MyFavManager.getInstance().isSongFavorite(item)
            with(SearchBehaviourHelper) {
                ClickStatistics.obtainByType(1011420)
                    .applyClickStatistics(item)
                    .addSongId(item.songId)
                    .addInt8(if (isLike) 3 else 2)
                    .addResType(10058)
                    .addResIdLong(item.songId)
                    .submit()
            }
        }
    }

    /**
     * A download is reported with the action value 4, under the same statistic type as favourite
     * and play-next.
     */
    override fun downloadSong(item: SongInfo?, position: Int?) {
        super.downloadSong(item, position)
        item?.let {
            with(SearchBehaviourHelper) {
                ClickStatistics.obtainByType(1011420)
                    .applyClickStatistics(item)
                    .addSongId(item.songId)
                    .addInt8(4)
                    .addResType(10058)
                    .addResIdLong(item.songId)
                    .submit()
            }
        }
    }

    /**
     * The parent is not called here. The click report is submitted on the IO scope, while playback
     * starts right away with the song's trace, the current from-path and the search extra info.
     * The activity is null when the adapter has no attached fragment.
     */
    override fun playSong(item: SongInfo?, position: Int?) {
        item?.let {
            AppScope.launchIO {
                with(SearchBehaviourHelper) {
                    ClickStatistics.obtainByType(1011419)
                        .applyClickStatistics(item)
                        .addSongId(item.songId)
                        .addResType(10058)
                        .addResIdLong(item.songId)
                        .submit()
                }
            }
            val activity = cleanAdapter.attachedFragment?.activity
            with(SearchBehaviourHelper) {
                MusicPlayerHelper.getInstance().playSong(
                    item, activity, ExtraInfo()
                        .setTrace(item.trace)
                        .setFromPath(PlayFromHelper.getFromString())
                        .applyExtraInfo(item)
                )
            }
        }
    }

    /**
     * Play-next is reported with the action value 1.
     */
    override fun playNext(item: SongInfo?, position: Int?) {
        super.playNext(item, position)
        item?.let {
            with(SearchBehaviourHelper) {
                ClickStatistics.obtainByType(1011420)
                    .applyClickStatistics(item)
                    .addSongId(item.songId)
                    .addInt8(1)
                    .addResType(10058)
                    .addResIdLong(item.songId)
                    .submit()
            }
        }
    }

    /**
     * Decides whether the original-song tag is shown in updateItem.
     */
    private fun isOriginal(songInfo: SongInfo?): Boolean {
        return SongInfoSa.isOriginSong(songInfo)
    }
}
