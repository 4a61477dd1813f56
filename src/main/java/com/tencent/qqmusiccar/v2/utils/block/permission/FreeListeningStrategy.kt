/*
 * Raises a sticky refresh flag when the free-mode state flow emits while free mode is open or the
 * state is CLOSE. shouldRefresh reports that flag for any event until reset clears it. Collection
 * starts in init on the shared view model's scope, so the flag is written from that coroutine.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeState
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 免费畅听变化策略
 * 免费畅听状态变化时,如果当前处于免费畅听模式或免费畅听已关闭,那么需要刷新歌曲权限
 */
class FreeListeningStrategy : AbstractRefreshSongPermissionStrategy() {

    companion object {
        private const val TAG = "FreeListeningStrategy"
    }

    //需要刷新
    private var needsRefresh = false

    //免费畅听状态
    private val freeModeViewModel by lazy {
        ViewModelProvider(
            MusicApplication.getInstance(),
            FreeModeViewModel.provideFactory()
        )[FreeModeViewModel::class.java]
    }


    init {
        freeModeViewModel.viewModelScope.launch {
            freeModeViewModel.state.collectLatest {
                // Other emissions leave the flag unchanged, so only reset ever sets it back to
                // false.
                if (freeModeViewModel.isFreeModeOpened() || it.first == FreeModeState.CLOSE) {
                    needsRefresh = true
                }
                MLogEx.getPlayer().info(TAG, "collect freeModeState = ${it.first.name}, isNeedToRefreshSongPermission = $needsRefresh")
            }
        }
    }


    /**
     * Without this call, every later event would keep returning true.
     */
    override fun reset() {
        needsRefresh = false
    }

    override fun shouldRefresh(event: SongListRefreshEvent): Boolean {
        return needsRefresh
    }

}
