/*
 * Handles a download failure by passing the material index and error code to reportMagicHabo; the
 * message is ignored.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

class DownloadRawResourceError(
    private val texture: LightEffectView4Texture,
    private val info: RawMaterialInfo
) : Function2<Int, String?, Unit> {
    override fun invoke(code: Int, message: String?) {
        texture.reportMagicHabo(info.index, code)
    }
}
