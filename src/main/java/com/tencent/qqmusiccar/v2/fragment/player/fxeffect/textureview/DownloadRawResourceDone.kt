/*
 * Finishes a successful material download: it shows the texture view, loads the file stored for
 * info.index, and reapplies the current song if one is set.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

class DownloadRawResourceDone(
    private val texture: LightEffectView4Texture,
    private val info: RawMaterialInfo,
    private val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        texture.textureView?.alpha = 1f
        val manager = LightEffectDownloadManager.manager
        texture.loadRawResource(manager.getLocalPath(info.index), info.format)
        if (texture.song != null) {
            texture.textureView?.loadSongInfo(texture.song)
        }
        // A non-null callback runs in place of resume, because invoke returns non-null Unit;
        // resume runs only when callback is null.
        callback?.invoke() ?: texture.textureView?.resume()
    }
}
