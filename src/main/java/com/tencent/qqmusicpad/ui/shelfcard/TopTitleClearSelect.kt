package com.tencent.qqmusicpad.ui.shelfcard

import g0.b0_2

/**
 * Closes the dropdown by writing false into the shared open flag.
 */
class TopTitleClearSelect(val hinit: b0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        hinit.value = false
    }
}
