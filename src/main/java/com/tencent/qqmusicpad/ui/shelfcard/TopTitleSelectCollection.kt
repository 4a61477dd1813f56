/*
 * Zero-argument function object that passes COLLECTION to the wrapped action when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

private class TopTitleSelectCollection(private val action: (SongListPageTab) -> Unit) : () -> Unit {
    override fun invoke() {
        action(SongListPageTab.COLLECTION)
    }
}
