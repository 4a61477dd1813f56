/*
 * Shows one HiFi area shelf's folders as a paged song list. It reads the area, shelf and quality
 * ids from the fragment arguments and collects paged folder data from a shared view model. It then
 * copies report fields and a play-quality setting onto each item and submits the items' values to
 * the inherited list.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.google.gson.JsonObject
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HiFiAreaFolderListFragment : QQMusicCarSongListFragment() {

    /**
     * Scoped to the application, so this view model's state outlives the fragment.
     */
    private val viewModel: HiFiViewModel =
        ViewModelProvider(MusicApplication.getInstance())[HiFiViewModel::class.java]

    /**
     * A missing bundle or key gives -1.
     */
    private val areaId: Int by lazy {
        arguments?.getInt("data_area_id", -1) ?: -1
    }

    private val shelfId: Int by lazy {
        arguments?.getInt("data_shelf_id", -1) ?: -1
    }

    private val newQuality: Int by lazy {
        arguments?.getInt("data_quality", -1) ?: -1
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // collectLatest cancels unfinished work on the previous PagingData when a new one
            // arrives.
            viewModel.getAreaShelfFolderData(areaId, shelfId).collectLatest { pagingData ->
                pagingData.map {
                    uiArgs.apply {
                        abt = it.shelf.abt
                        updateTrace(it.shelf.trace)
                        tjReport = it.shelf.tjReport
                    }

                    // Every item gets the argument quality, which is -1 when absent.
                    it.value.qualityParam = PlayQualityParam(newQuality, true)

                    it.value.tjreport = it.vcard.tjReport

                    it.value.tjreport = it.vcard.tjReport

                    it.value.ext = JsonObject().apply {
                        addProperty("abt", it.vcard.abt)
                        addProperty("trace", it.vcard.trace)
                        addProperty("tjreport", it.vcard.tjReport)
                    }
                    it
                }.also {
                    // Only the inner values reach the list; the shelf and card wrappers stay here.
                    submitPagingData(it.map { item -> item.value })
                }
            }
        }

    }


}
