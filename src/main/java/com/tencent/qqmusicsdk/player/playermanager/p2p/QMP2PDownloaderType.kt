/*
 * Downloader type enum whose only member is TP2P.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

enum class QMP2PDownloaderType {
    TP2P // 腾讯P2P
}
