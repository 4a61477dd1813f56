/*
 * Click handler for the MY tab. If the state reports a logged-in user, it passes
 * SongListPageTab.MY to the tab callback; otherwise it calls the not-logged-in callback.
 */
package com.tencent.qqmusicpad.fragment

import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import model.FolderListState

/**
 * MyTabClick - 我的标签点击处理
 */
class MyTabClick(
    private val state: FolderListState,
    private val onTabClick: (SongListPageTab) -> Unit,
    private val onNotLogin: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (state.isLoggedIn()) {
            onTabClick.invoke(SongListPageTab.MY)
        } else {
            onNotLogin.invoke()
        }
    }
}
