/*
 * Checks the entered song list name on click and, if it passes, hands a new FolderInfo to
 * onCreated.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.util.UtilContext
import toast.ToastUtil
import androidx.compose.runtime.MutableState

/**
 * 校验输入的歌单名称，通过后创建新歌单。
 */
private class CreateSongListAction(
    private val folders: List<FolderInfo>,
    private val onCreated: (FolderInfo) -> Unit,
    private val nameState: MutableState<String>,
    private val privateState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Checks run in order and only the first failure is toasted; the length check uses the
        // untrimmed name, so 20 letters plus a trailing space fail.
        when {
            getSongListName(nameState).isBlank() ->
                ToastUtil.show(UtilContext.getApp(), 2, "请输入歌单名称")

            getSongListName(nameState).length > 20 ->
                ToastUtil.show(UtilContext.getApp(), 2, "最多输入20个字")

            // A duplicate is an exact match of the trimmed name against an existing folder name.
            folders.map { it.name }.contains(getSongListName(nameState).trim()) ->
                ToastUtil.show(UtilContext.getApp(), 2, "歌单已存在")

            else -> {
                val folder = FolderInfo()
                folder.name = getSongListName(nameState).trim()
                folder.isOpen = !isPrivate(privateState)
                onCreated(folder)
            }
        }
    }
}
