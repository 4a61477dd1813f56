package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.l
import androidx.compose.runtime.Composable
import dev.chrisbanes.accompanist.coil.CoilImage
import layout.ImageScale
import songlist.PlaylistCard
import ui.Modifier

internal class OwnerAvatarImage(private val card: PlaylistCard) {
    @Composable
    fun drawOwnerAvatar() {
        // A missing owner and an owner without an avatar URL both pass an empty string, so data is
        // never null here.
        CoilImage(
            data = card.owner?.avatarUrl ?: "",
            modifier = Modifier.l(),
            contentScale = ImageScale.crop()
        )
    }
}
