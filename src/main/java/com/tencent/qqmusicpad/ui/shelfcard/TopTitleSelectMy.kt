/*
 * Zero-argument function object that passes MY to the wrapped action when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

private class TopTitleSelectMy(private val action: (SongListPageTab) -> Unit) : () -> Unit {
    override fun invoke() {
        action(SongListPageTab.MY)
    }
}
