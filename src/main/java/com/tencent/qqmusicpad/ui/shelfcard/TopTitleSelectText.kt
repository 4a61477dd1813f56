package com.tencent.qqmusicpad.ui.shelfcard

import g0.b0_2

/**
 * Opens the dropdown by writing true into the same flag TopTitleClearSelect resets.
 */
class TopTitleSelectText(val hinit:b0_2<Boolean>): () -> Unit {
    override fun invoke() {
        hinit.value = true
    }
}
