/*
 * Tags a peer-to-peer transfer as serving playback, preloading or offline download.
 */
package com.tencent.qqmusic.mediaplayer.upstream

enum class P2PTypeTag {
    P2P_TYPE_PLAY,

    P2P_TYPE_PRELOAD,

    P2P_TYPE_OFFLINE_DOWNLOAD
}
