/*
 * Loads the grouped rank lists and reports the outcome through the load states inherited from
 * BaseLoadStateViewModel. loadRankGroupList sets loading first, then fetches inside
 * viewModelScope, so the request is cancelled when the view model is cleared, and ends in success
 * or error.
 */
package com.tencent.qqmusiccar.v3.viewmodel.rank

import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel

import kotlinx.coroutines.launch

class RankListV3ViewModel : BaseLoadStateViewModel<RankGroupList>() {

    companion object {}

    /**
     * One repository per view model instance, reused by every load call.
     */
    private val repository = RankListRepository()

    fun loadRankGroupList() {
        // Hotfix hook: a patched implementation may take over this call
        val switches3 = SwordSwitches.switches3
        // Normal loading runs unless the switch array exists, the chosen bit is set and the proxy
        // reports support; in that case no loading state is shown.
        if (switches3 != null && (switches3[543].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 26751).isSupported
        ) {
            return
        }

        showLoading()
        viewModelScope.launch {
            val repo = repository.fetchRankList()
            if (repo.isSuccess()) {
                showSuccess(repo)
            } else {
                // The repository's custom code and message are forwarded, with 0 passed as the
                // middle argument.
                showError(ErrorMessage(repo.customCode, 0, repo.customErrorMsg))
            }
        }
    }
}
