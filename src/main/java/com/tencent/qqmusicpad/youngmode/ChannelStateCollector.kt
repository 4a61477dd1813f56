/*
 * Maps each home UI state onto the fragment's loading, empty, error or content view, and hands
 * non-empty card lists to the adapter. Any state that is not loading also stops the
 * pull-to-refresh spinner.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusiccar.v2.model.longradio.LongRadioChannelPageData
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelStateCollector(
	private val fragment: YoungModeHomeFragment
) : FlowCollector<CommonUiState<LongRadioChannelPageData>> {
	override suspend fun emit(state: CommonUiState<LongRadioChannelPageData>) {
		when {
			state.isLoading -> {
				fragment.loadStateHandler?.showLoading()
			}

			// Success needs both no error and data, so an error that arrives with stale data goes
			// to the error branch.
			state.error == null && state.data != null -> {
				val pageData = state.data!!
				if (pageData.cardList.isEmpty()) {
					fragment.loadStateHandler?.showEmptyContent(ChannelEmptyRetry(fragment))
				} else {
					fragment.loadStateHandler?.showContentView(true)
					fragment.adapter.submitList(pageData.cardList)
				}
			}

			else -> {
				fragment.loadStateHandler?.showError(ChannelErrorRetry(fragment))
			}
		}
		if (!state.isLoading) {
			fragment.refreshLayout?.isRefreshing = false
		}
	}
}
