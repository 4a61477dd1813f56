/*
 * Fetches the user's self-created folder list in a coroutine and passes it, paired with the fetch
 * time in milliseconds, to setData. getUiState exposes a separate state flow that starts as null.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SelfCreateFolderDataProviderV3(
    private val viewmodelScope: CoroutineScope,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>
) : BaseMineDataProvider<Pair<List<FolderInfo>?, Long>>(uiStateFlow) {
    private val _uiState = MutableStateFlow<Pair<List<FolderInfo>?, Long>?>(null)

    private val mineRepository: IMineRepository by lazy { MineRepository() }

    override fun getUiState(): MutableStateFlow<Pair<List<FolderInfo>?, Long>?> = _uiState

    override fun loadData(force: Boolean) {
        super.loadData(force)
        // Cancelling the previous job first stops an older, slower fetch from calling setData
        // after a newer one has started.
        loadJob?.cancel()
        loadJob = viewmodelScope.launch {
            // Self-created folders are only fetched for a logged-in user
            val folderList = if (!UserHelper.isLoggedIn()) {
                null
            } else {
                val repository = mineRepository
                repository.fetchFolderList()
            }
            MLog.d(tag, "loadSelfFolder, size: ${folderList?.size}")
            // The timestamp makes every result a new pair, so two loads with equal lists, such as
            // two logged-out nulls, still compare unequal.
            setData(Pair(folderList, System.currentTimeMillis()))
        }
    }
}
