/*
 * Song-list click handler: a logged-in user gets SongListPageTab.MY selected and a guest gets
 * onLogin; login state is read on each click.
 */
package com.tencent.qqmusicpad.fragment

import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import model.FolderListState

internal class MyPageMyTabClick(
    private val folderState: FolderListState,
    private val onSelectTab: (SongListPageTab) -> Unit,
    private val onLogin: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (folderState.isLoggedIn()) {
            onSelectTab(SongListPageTab.MY)
        } else {
            onLogin()
        }
    }
}
