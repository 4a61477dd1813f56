/*
 * Input handler that stores a cleaned song list name.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

/**
 * 去掉换行并把歌单名称截断到 20 个字符。
 */
private class NameLimiter(private val nameState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // The cap applies after newlines are stripped, so a 23-character input with three newlines
        // is stored whole.
        setSongListName(
            nameState,
            it.replace("\n", "").takeIf { s -> s.length <= 20 } ?: it.replace("\n", "")
                .substring(0, 20)
        )
    }
}
