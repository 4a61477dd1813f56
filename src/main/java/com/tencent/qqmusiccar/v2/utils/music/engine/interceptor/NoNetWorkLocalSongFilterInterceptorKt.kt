/*
 * Shows the no-network toast with one of two text keys. One key is used when a start song is
 * given, the other when it is null. Both use the same icon.
 */
@file:JvmName("NoNetWorkLocalSongFilterInterceptorKt")

package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

fun showNoNetworkTip(startSong: SongInfo?) {
    if (startSong != null) {
        ToastBuilder.showToast(
            "NO_NETWORK_TIPS_PLAY_CACHE",
            R.drawable.icon_no_network,
        )
    } else {
        ToastBuilder.showToast(
            "NO_NETWORK_TIPS_CHECK_NETWORK",
            R.drawable.icon_no_network,
        )
    }
}
