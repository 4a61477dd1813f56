/*
 * Binds an Int callback to a fixed value; every invoke forwards that same value.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.Unit

internal class ValueAction5(
    private val onValue: (Int) -> Unit, private val value: Int,
) : () -> Unit {
    override fun invoke() {
        onValue(value)
    }
}
