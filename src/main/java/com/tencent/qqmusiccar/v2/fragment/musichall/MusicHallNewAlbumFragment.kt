/*
 * Shows a paged list of new albums for one area and reports clicks and exposures for it. onCreate
 * reads the area from the arguments, then collects paged albums from the view model while the
 * fragment is resumed. Each album is converted to the shared album row model and passed to
 * subscribeAlbumData. The listener overrides send a statistic and then call the base handler.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumFragment
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.NewAlbumAreaData
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QMTraceFragment
class MusicHallNewAlbumFragment : QQMusicCarAlbumFragment() {

    companion object {}

    private var albumData: NewAlbumAreaData? = null

    /**
     * Scoped to the application instead of this fragment, so the view model outlives the fragment
     * and is shared with other users of that store.
     */
    private val viewModel: MusicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        MusicHallViewModel.provideFactory(),
    ).get(MusicHallViewModel::class.java)

    override fun getClickListener(): (QQMusicCarAlbumData) -> Unit {
        // The statistic runs in a launched coroutine, so the base click handling below runs
        // without waiting for it.
        return { data ->
            lifecycleScope.launch {
                ClickStatistics.obtainByType(1011560).setContentId(data.albumMid).setActionType(2).submit()
            }
            super.getClickListener()(data)
        }
    }

    override fun getClickPlayIconListener(): (QQMusicCarAlbumData) -> Unit {
        return { data ->
            lifecycleScope.launch {
                // Action type 1 marks a play-icon tap; the item-body listener above sends 2.
                ClickStatistics.obtainByType(1011560).setContentId(data.albumMid).setActionType(1).submit()
            }
            super.getClickPlayIconListener()(data)
        }
    }

    override val itemExposureListener: (QQMusicCarAlbumData) -> Unit get() {
        return { data ->
            lifecycleScope.launch {
                ExposureStatistics.obtainByType(5010256).setContentId(data.albumMid).submit()
            }
            super.itemExposureListener(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the argument is missing; the id then falls back to 0 at each use.
        albumData = arguments?.getParcelable<NewAlbumAreaData>("key_data")

        // Collection is suspended while the fragment is not resumed.
        lifecycleScope.launchWhenResumed {
            viewModel
                .getNewAlbums(albumData?.id ?: 0)
                .collectLatest {
                    // The mapping runs lazily for each item as pages load. The singer name uses
                    // only the first singer, or an empty string when there is none.
                    subscribeAlbumData(it.map { newAlbum ->
                        QQMusicCarAlbumData(
                            albumId = newAlbum.id,
                            albumMid = newAlbum.mid,
                            albumName = newAlbum.name,
                            albumPic = AlbumUrlBuilder.buildPhotoUrlByMid(
                                newAlbum.albumPhoto.picMid,
                                2
                            )!!,
                            publicTime = newAlbum.releaseTime,
                            singerName = newAlbum.singers.firstOrNull()?.name ?: ""
                        )
                    })
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, with the area id (or 0) as the sub-tab.
        ExposureStatistics.obtainByType(5010260).setTab(2).setSubTab(albumData?.id ?: 0)
            .submit()
    }
}
