/*
 * Shows the current user's avatar, taken from FolderListState, as a Coil-loaded image that fills
 * its container and is cropped to cover it.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import dev.chrisbanes.accompanist.coil.CoilImage
import model.FolderListState

/**
 * UserNameContent - 用户头像内容
 */
class UserNameContent(
    private val state: FolderListState
) {
    @Composable
    fun composeUserName() {
        val currentUser = state.currentUser()
        // When there is no current user, or the URL is null, an empty string is passed as the
        // image data.
        val avatarUrl = currentUser?.avatarUrl ?: ""

        CoilImage(
            data = avatarUrl,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
