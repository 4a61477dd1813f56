package com.tencent.qqmusicsdk.player.playermanager.provider

import com.tencent.qqmusicsdk.player.playermanager.cache.ICacheStrategy
import com.tencent.qqmusicsdk.player.playermanager.exceptions.StreamSourceException
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest

/**
 * Where a song's stream comes from: builds the request for the stream and tells how it is cached.
 */
interface IPlaySource {

    @Throws(StreamSourceException::class)
    fun createStreamingRequest(playArgs: PlayArgs): StreamingRequest

    fun getCacheStrategy(): ICacheStrategy
}
