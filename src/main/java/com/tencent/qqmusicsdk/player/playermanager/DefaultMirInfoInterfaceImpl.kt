/*
 * Implements IMirInfoInterface by forwarding loadMirInfo unchanged to the interface's own default
 * implementation, so behavior is whatever that default does.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicsdk.protocol.SongInfomation

class DefaultMirInfoInterfaceImpl : IMirInfoInterface {
    override fun loadMirInfo(
        songToDownload: SongInfomation,
        currentPlaySong: SongInfomation,
        listener: IMirInfoInterface.OnMirInfoLoadListener
    ) {
        super.loadMirInfo(songToDownload, currentPlaySong, listener)
    }
}
