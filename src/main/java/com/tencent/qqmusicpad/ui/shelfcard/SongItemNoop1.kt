/*
 * Stateless singleton zero-argument callback whose invoke does nothing at all.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal object SongItemNoop1 : () -> Unit {
    override fun invoke() {}
}
