/*
 * Declares an empty builder class whose only member is a bare companion object.
 */
package com.tencent.qqmusicsdk.player.playermanager.downloader

class P2PDownloaderBuilder {
    companion object
}
