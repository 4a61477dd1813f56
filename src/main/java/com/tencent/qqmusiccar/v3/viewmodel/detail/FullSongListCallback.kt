/*
 * Singleton callback that takes a play list response and a return code, and discards both.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp

internal object FullSongListCallback : (PlayListResp, Int) -> Unit {
    override fun invoke(resp: PlayListResp, retCode: Int) {
        // The result is ignored.
    }
}
