/*
 * Turns each emission of the view model's map of per-page states into page UI. It looks up the
 * state stored under the fragment's pageType and makes the state view visible. It then shows
 * loading, fills the list on success, or on failure shows a retry view when the list is still
 * empty. List changes on success and failure are wrapped in the watcher owner's beginUpdate and
 * endUpdate. A retry click asks the view model to fetch the same page type again.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.util.SparseArray
import android.view.View

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerStyleSettingViewMode
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class PlayerStyleStateCollector(private val fragment: StyleChildFragment) : FlowCollector<SparseArray<StateFlow<PlayerStyleSettingViewMode.PlayerStyleListState?>?>> {
    override suspend fun emit(value: SparseArray<StateFlow<PlayerStyleSettingViewMode.PlayerStyleListState?>?>) {
        fragment.let {
            // A page type with no entry gives a null state, which falls to the empty else branch
            // and leaves the state view visible with whatever it showed last.
            val stateFlow = value[it.pageType]
            val listState = stateFlow?.value
            MLog.i("StyleChildFragment", "stateFlow = ${listState?.data}")
            MLog.i("StyleChildFragment", "[initData] type${it.pageType} state = ${listState?.loadState}")
            it.pageStateView.visibility = View.VISIBLE
            when (listState?.loadState) {
                LoadState.LOADING -> {
                    it.pageStateView.showLoading()
                }

                LoadState.SUCCESS -> {
                    it.pageWatcherOwner.beginUpdate()
                    it.pageStateView.visibility = View.GONE
                    it.initRecyclerData(listState.data)
                    it.pageWatcherOwner.endUpdate()
                }

                LoadState.FAIL -> {
                    it.pageWatcherOwner.beginUpdate()
                    // Rows already on screen are kept when a refresh fails, so the state view is
                    // hidden instead of covering them with the failure view.
                    if(it.adapter.getAllData().isEmpty()) {
                        it.pageStateView.showLoadFailed().setOnClickListener { view ->
                            onRetryClick(view)
                        }
                    } else {
                        it.pageStateView.visibility = View.GONE
                    }
                    it.pageWatcherOwner.endUpdate()
                }

                else -> {}
            }
        }
    }

    private fun onRetryClick(view: View) {
        fragment.playerStyleViewModel.fetchPlayerStyleData(fragment.pageType)
    }
}
