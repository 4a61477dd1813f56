/*
 * Builds a new ID3 from an ID3Proxy, copying only its title, artist and album.
 */
package com.tencent.qqmusic.common.id3

import com.tencent.qqmusic.qplayer.core.player.proxy.ID3Proxy
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3

fun ID3Proxy.toId3(): ID3 {
    return ID3().apply {
        setTitle(this@toId3.getTitle())
        setArtist(this@toId3.getArtist())
        setAlbum(this@toId3.getAlbum())
    }
}
