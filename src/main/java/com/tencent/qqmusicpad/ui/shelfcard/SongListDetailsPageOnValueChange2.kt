/*
 * Int callback singleton that ignores its argument and does nothing.
 */
package com.tencent.qqmusicpad.ui.shelfcard

object SongListDetailsPageOnValueChange2 : Function1<Int, Unit> {
    override fun invoke(p1: Int) {}
}
