/*
 * Tracks the latest nonzero play time of the current song by collecting the player state flow on
 * an IO coroutine. It exposes that time as playTime and passes each value to an optional callback.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 监听当前播放歌曲的原始播放时间
 */
class SongOriginalPlayTimeListener(
    playTimeCallback: (Long) -> Unit = { _ -> }
) {

    var playTime: Long = 0L
        private set
    
    init{
        CoroutineScope(Dispatchers.IO).launch {
            val vm = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
            vm.playTimeStateFlow.collect { state ->
                // 播放时间为0时忽略
                if (state.curPlayTime != 0L) {
                    // Zero readings are skipped, so a sequence of 5000 then 0 leaves playTime at
                    // 5000.
                    playTime = state.curPlayTime
                    playTimeCallback(state.curPlayTime)
                }
            }
        }
    }
}
