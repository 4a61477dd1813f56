/*
 * A function object whose invoke does nothing and which holds no state.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

object DownloadRawResourceNoop : () -> Unit {
    override fun invoke() {
    }
}
