/*
 * Handles a finished download by ignoring the received string and posting DownloadRawResourceDone
 * to the main thread, where the view updates run.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import com.tencent.qqmusiccommon.util.runOnMainThread

class DownloadRawResourceTask(
    private val texture: LightEffectView4Texture,
    private val info: RawMaterialInfo,
    private val callback: (() -> Unit)?
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        runOnMainThread(DownloadRawResourceDone(texture, info, callback))
    }
}
