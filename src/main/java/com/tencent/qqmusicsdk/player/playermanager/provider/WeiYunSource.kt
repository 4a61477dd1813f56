/*
 * Builds streaming requests for WeiYun songs from the song's WeiYun URL, sending its WeiYun cookie
 * as the Cookie header, and returns one cache strategy object per source.
 */
package com.tencent.qqmusicsdk.player.playermanager.provider

import android.net.Uri

import com.tencent.qqmusicsdk.player.playermanager.cache.ICacheStrategy
import com.tencent.qqmusicsdk.player.playermanager.cache.QQMusicCacheStrategy
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest

import java.util.HashMap

class WeiYunSource : IPlaySource {
    /**
     * Created once with the source, so every getCacheStrategy call returns this same instance.
     */
    private val cacheStrategy = QQMusicCacheStrategy()

    override fun createStreamingRequest(playArgs: PlayArgs): StreamingRequest {
        val headers: HashMap<String, String> = HashMap()
        // The Cookie header carries the song's WeiYun cookie with each request.
        headers["Cookie"] = playArgs.songInfo.getWeiYunCookie()
        return StreamingRequest(Uri.parse(playArgs.songInfo.getWeiYunUrl()), headers, null, 3)
    }

    /**
     * 微云歌曲缓存策略
     */
    override fun getCacheStrategy(): ICacheStrategy {
        return cacheStrategy
    }

    companion object
}
