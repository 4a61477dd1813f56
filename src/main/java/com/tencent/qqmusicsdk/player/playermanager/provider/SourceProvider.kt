package com.tencent.qqmusicsdk.player.playermanager.provider

import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs

/**
 * Picks the source a playback takes its stream from, by the source name the play arguments carry
 * ("WeiYunSource" for WeiYun songs, the song library otherwise).
 */
object SourceProvider {

    const val SOURCE_WEIYUN = "WeiYunSource"

    @JvmStatic
    fun create(args: PlayArgs): IPlaySource {
        return if (args.source == SOURCE_WEIYUN) WeiYunSource() else QQMusicSource()
    }
}
