/*
 * Marks a refresh as needed whenever the user id flow emits a value that differs from the last one
 * seen. shouldRefresh reports that mark until reset clears it or the next emission overwrites it.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 登出/登录状态改变时需要刷新权限
 */
class LoginStateChangeStrategy : AbstractRefreshSongPermissionStrategy() {

    companion object {
        private const val TAG = "LoginStateChangeStrategy"
    }

    @Volatile
    private var needsRefresh = false

    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    private var preUin : Long = -1L

    init {
        userViewModel.viewModelScope.launch {
            // The state flow replays its current value to a new collector, so seeding preUin here
            // makes that first emission compare equal and not trigger a refresh.
            preUin = userViewModel.userIdStateFlow.value
            userViewModel.userIdStateFlow.collectLatest { userUin ->
                MLogEx.getPlayer().info(TAG, "userUin = $userUin, mPreUin = $preUin")
                // Each emission overwrites the flag rather than only setting it.
                needsRefresh = preUin != userUin
                preUin = userUin
            }
        }
    }

    override fun reset() {
        needsRefresh = false
    }

    override fun shouldRefresh(event: SongListRefreshEvent): Boolean {
        return needsRefresh
    }

}
