/*
 * Flags the song list for refresh when the user's VIP status changes. A coroutine started at
 * construction records the current status, then compares each value from the status flow with the
 * last one seen. shouldRefresh reports that flag until reset clears it.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.launch

class VipStatusChangeStrategy : AbstractRefreshSongPermissionStrategy() {

    companion object {
    }

    private var preVipStatus = 0

    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    private var vipChanged = false

    init {
        // 单独起一个协程监听vip状态变化
        userViewModel.viewModelScope.launch {
            preVipStatus = userViewModel.computeUserStatusFlags()
            userViewModel.vipStatusStateFlow.collect { userVipStatus ->
                MLogEx.getPlayer().info(
                    "VipStatusChangeStrategy",
                    "collect userVipStatus = $userVipStatus, mPreVipStatus = $preVipStatus"
                )
                // Each emission overwrites the flag, so an emission equal to the last status
                // clears a change that shouldRefresh has not yet seen.
                vipChanged = userVipStatus != preVipStatus
                preVipStatus = userVipStatus
            }
        }
    }

    override fun reset() {
        vipChanged = false
    }

    override fun shouldRefresh(event: SongListRefreshEvent): Boolean {
        // The event is ignored; only the flag from the collector decides.
        return vipChanged
    }
}
