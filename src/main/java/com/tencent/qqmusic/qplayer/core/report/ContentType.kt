/*
 * Enumerates reportable content kinds, each with the lowercase string value (such as
 * "short_video") used when reporting them.
 */
package com.tencent.qqmusic.qplayer.core.report

enum class ContentType(value: String) {
    Song("song"),
    PlayList("playlist"),
    Radio("radio"),
    Album("album"),
    Mv("mv"),
    ShortVideo("short_video"),
    LongAudio("long_audio"),
    LiveAudio("live_audio"),
    LiveVideo("live_video"),
    Friends("friends"),
    TopList("toplist");

    final val value: String = value
}
