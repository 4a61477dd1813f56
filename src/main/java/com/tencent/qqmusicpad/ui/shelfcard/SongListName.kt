package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

/** The song-list name typed on the new song-list form. */
internal fun getSongListName(nameState: MutableState<String>): String = nameState.value

/** Sets the song-list name that the new song-list form shows. */
internal fun setSongListName(nameState: MutableState<String>, name: String) {
    nameState.value = name
}

/** Whether the new song-list form's private switch is on. */
internal fun isPrivate(privateState: MutableState<Boolean>): Boolean = privateState.value
