package com.tencent.qqmusicsdk.player.playermanager.provider

import android.net.Uri
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager
import com.tencent.qqmusicsdk.player.playermanager.cache.ICacheStrategy
import com.tencent.qqmusicsdk.player.playermanager.cache.QQMusicCacheStrategy
import com.tencent.qqmusicsdk.player.playermanager.exceptions.StreamSourceException
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest

/**
 * Songs of the song library: the stream is the play url the request carried ("uri" extra),
 * decrypted with the song's ekey when "ekeyEncrypt" is set, and cached by the song cache strategy.
 */
class QQMusicSource : IPlaySource {

    private val cacheStrategy = QQMusicCacheStrategy()

    @Throws(StreamSourceException::class)
    override fun createStreamingRequest(playArgs: PlayArgs): StreamingRequest {
        val url = playArgs.extras.getString("uri")
        if (url.isNullOrEmpty()) {
            throw StreamSourceException(playArgs.source, "no play url for song ${playArgs.songInfo.getName()}")
        }
        val ekeyEncrypt = playArgs.extras.getBoolean("ekeyEncrypt")
        val ekey = if (ekeyEncrypt) playArgs.songInfo.getEkey() else null
        val request = StreamingRequest(Uri.parse(url), null, ekey, CacheSongManager.getCryptoMethod(url))
        request.isP2PPlay = playArgs.extras.getBoolean("p2pPlay")
        return request
    }

    override fun getCacheStrategy(): ICacheStrategy = cacheStrategy
}
