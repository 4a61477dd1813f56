/*
 * Binds one recommended-song card: it shows the cover, title and subtitle, and drives a favourite
 * widget from the bound node's favourite fields. Each bind registers the holder as a skin observer
 * and recolours the text. It also parses the node's favourite info and hands a FavorData snapshot
 * to the widget. The widget resolves the song lazily through getSongInfo and reports toggles
 * through onFavorChanged, which writes the new counts back into the node. Recycling unregisters
 * the observer, and a card click goes to both the click callback and the shared view model.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavorData
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavorSongItemViewWidget
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3SongContentData
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalSongContentCardView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PersonalSongContentCardHolder(val view: PersonalSongContentCardView, val lifecycleOwner: LifecycleOwner) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner), SkinObserver {

    private val TAG = "PersonalSongContentCardHolder"

    /**
     * The widget gets two function references: getSongInfo to fetch the song on demand, and
     * onFavorChanged to be told after a favourite change.
     */
    private val favorSongItemViewWidget = FavorSongItemViewWidget(itemView, lifecycleOwner, ::getSongInfo, ::onFavorChanged)
    /**
     * Scoped to the application instance, so every holder shares one RecommendV3ViewModel rather
     * than one per screen.
     */
    private val recommendViewModel = ViewModelProvider(MusicApplication.getInstance()).get(RecommendV3ViewModel::class.java)

    init {
        favorSongItemViewWidget.onHolderCreated()
        iniClick()
    }

    private suspend fun getSongInfo(): SongInfo? {
        // Turns the callback-based query into a suspend call; the error callback resumes with null
        // and the success callback resumes with the returned song.
        return suspendCoroutine {
            // A missing or non-numeric id falls back to 0, so the query still runs, with songId 0.
            val songId = data?.node?.id?.toLongOrNull() ?: 0L
            IotTrackInfoQuery.getSongInfo(
                songId,
                1,
                object : SongInfoQuery.SongInfoQueryListener {
                    override fun onError(songGetType: Long) {
                        it.resume(null)
                    }

                    override fun onSuccess(songId: Long, songInfo: SongInfo?) {
                        it.resume(songInfo)
                    }

                },
                SongQueryExtraInfo.createUnspecified()
            )
        }
    }

    private fun onFavorChanged(favorData: FavorData, songInfo: SongInfo) {
        // Changes that arrive while no node is bound are ignored.
        val favoriteStatisK = data?.node?.id ?: return
        val currentSongId = songInfo.songId
        val favoriteStatisId = favoriteStatisK.toLongOrNull()
        // Drops a change for a song other than the one bound now. For example, after the holder is
        // rebound to node id "123", a late change for song 456 returns before any statistics or
        // write-back.
        if (favoriteStatisId == null || currentSongId != favoriteStatisId) return
        // The extra int is 3 when the new hot value is 0 and 2 otherwise, so it separates the two
        // favourite states.
        ClickStatistics.obtainByType(1020741)
            .addInt8(if (favorData.hot == 0) 3 else 2)
            .addSongId(songInfo.songId)
            .submit()
        // 同步数据源到首页数据层
        data?.node?.songFavNum = favorData.songFavNum ?: ""
        data?.node?.hot = favorData.hot
    }


    private fun iniClick() {
        view.setIconScaleEffect()
        view.setOnClickListener {
            click?.invoke(data, true)
            recommendViewModel.onCardClicked(data)
        }
    }

    private fun refreshSkin() {
        val skinCompatResources = SkinCompatResources.Companion
        view.titleView.setTextColor(skinCompatResources.getColor(R.color.c1))
        view.singerView.setTextColor(skinCompatResources.getColor(R.color.c3))

        view.titleView.adjustTextSize()
        view.singerView.adjustTextSize()

        // A missing or non-numeric id becomes -1 here, unlike the 0 used by getSongInfo.
        val id = data?.node?.id?.toLongOrNull() ?: -1L
        val songFavNum = data?.node?.songFavNum
        val hot = data?.node?.hot
        favorSongItemViewWidget.updateFavorData(
            FavorData(
                id,
                songFavNum,
                hot
            )
        )
    }


    override fun bind(data: HomeBaseV3Data?) {
        super.bind(data)
        this.data = data
        // The holder is added as an observer on every bind and removed only in onViewRecycled.
        SkinCompatManager.getInstance().addObserver(this)
        refreshSkin()
        // Parsing runs after refreshSkin, so refreshSkin pushed the pre-parse values. The block
        // below pushes FavorData again with the parsed values.
        data?.node?.parseFavorInfo()

        val id = data?.node?.id?.toLongOrNull() ?: -1L
        val songFavNum = data?.node?.songFavNum
        val hot = data?.node?.hot
        favorSongItemViewWidget.updateFavorData(
            FavorData(
                id,
                songFavNum,
                hot
            )
        )
        // Only this data type supplies the image, title and subtitle; for other types the views
        // keep whatever an earlier bind set.
        if (data is RecommendV3SongContentData) {
            MLog.d(TAG, "[bind] 数据绑定成功 ${data.node}")
            view.coverView.loadDrawableIntoView(
                ImageRequestOptions(
                    data.imageUrl,
                    view.coverView,
                    arrayOf(RoundedCorners(5.dpToPxInt()))
                )
            )
            view.titleView.text = data.title
            view.singerView.text = data.subtitle
        } else {
            MLog.d(TAG, "[bind] 数据绑定错误")
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        // Forces the cover to redraw under the new skin before the colours and favourite data are
        // refreshed.
        view.coverView.invalidate()
        refreshSkin()
    }
}
