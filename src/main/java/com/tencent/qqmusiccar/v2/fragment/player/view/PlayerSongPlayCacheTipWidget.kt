/*
 * Shows a short toast the first time playback reaches a playing state for a song, if
 * CacheTipShowManager allows it. A song-info emission clears the remembered id, so the next song
 * can trigger the toast again. The id is stored only after a toast is shown, so a declined check
 * is retried on later playing states of the same song.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.currentSong
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData

class PlayerSongPlayCacheTipWidget(
    private val viewModel: PlayerRootViewModel,
) : PlayerViewWidget() {
    /**
     * Id of the song that last got the toast, or -1 when none has since the last song-info change.
     */
    private var lastSongId = -1L

    override fun onBind() {
        viewModel.songInfoLiveData.observe(this) {
            lastSongId = -1L
        }
        viewModel.playStateLiveData.observe(this) {
            if (PlayStateProxyHelper.isPlaying(it)) {
                // With no current song, the state change is ignored and nothing is remembered.
                val songId = viewModel.currentSong?.songId ?: return@observe
                if (lastSongId != songId) {
                    if (CacheTipShowManager.shouldShowCacheTip()) {
                        ToastBuilder.showShortText("正在播放已缓存和下载的内容")
                        lastSongId = songId
                    }
                }
            }
        }
    }
}
