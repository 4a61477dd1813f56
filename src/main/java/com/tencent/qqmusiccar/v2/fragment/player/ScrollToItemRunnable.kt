/*
 * Runnable that defers a scroll to a captured position by calling the fragment's scrollToItem with
 * the given layout manager.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.v2.activity.player.CenterLinearLayoutManager

/** 选中列表项后滚动到指定 position 的 Runnable。 */
internal class ScrollToItemRunnable(
    private val fragment: PlayerFragment2,
    private val manager: CenterLinearLayoutManager,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.scrollToItem(manager, position)
    }
}
