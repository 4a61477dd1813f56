/*
 * Shows the albums of one HiFi area shelf. Once the fragment is started, it collects paged album
 * data for the area and shelf from an application-scoped HiFiViewModel. Each item's shelf report
 * fields go onto the UI args, and its card report fields and the requested play quality go onto
 * its album. The albums are then passed to subscribeAlbumData. Because of collectLatest, a newer
 * paging stream cancels work on the older one.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import kotlinx.coroutines.flow.collectLatest

class HiFiAreaAlbumListFragment : QQMusicCarAlbumFragment() {
    /**
     * Scoped to the application instance, so this ViewModel outlives the fragment.
     */
    private val viewModel: HiFiViewModel = ViewModelProvider(MusicApplication.getInstance())[HiFiViewModel::class.java]

    /**
     * If the arguments or the key are missing, each of these three values falls back to -1, which
     * is passed on without a check.
     */
    private val areaId by lazy { arguments?.getInt("data_area_id", -1) ?: -1 }
    private val shelfId by lazy { arguments?.getInt("data_shelf_id", -1) ?: -1 }
    private val newQuality by lazy { arguments?.getInt("data_quality", -1) ?: -1 }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launchWhenStarted {
            viewModel.getAreaShelfAlbumData(areaId, shelfId).collectLatest { pagingData ->
                // Carry the shelf and card report data over to the UI args and each album
                subscribeAlbumData(pagingData.map { item ->
                    item.apply {
                        getUiArgs().apply {
                            abt = shelf.abt
                            updateTrace(shelf.trace)
                            tjReport = shelf.tjReport
                        }

                        value.apply {
                            // Every album gets the same quality taken from the arguments.
                            playQuality = PlayQualityParam(newQuality, true)

                            abt = vcard.abt
                            tjReport = vcard.tjReport
                            trace = vcard.trace
                        }
                    }
                }.map { item ->
                    item.value
                })
            }
        }
    }
}
