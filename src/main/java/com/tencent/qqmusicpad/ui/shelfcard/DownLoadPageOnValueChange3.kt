/*
 * An Int callback that accepts any value and has no effect.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.Unit

internal object DownLoadPageOnValueChange3 : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        onValueChange(it)
    }

    fun onValueChange(it: Int) {
    }
}
