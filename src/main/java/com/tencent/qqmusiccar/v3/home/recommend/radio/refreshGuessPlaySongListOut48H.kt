/*
 * Rebuilds the personal radio queue from guess-you-like data once more than 48 hours have passed
 * since the stored timestamp. Otherwise it only renews that timestamp. On refresh it clears
 * PersonRadioNew's default songs and extra-info map, puts the current song ahead of the fetched
 * songs, and starts playback from the head of the queue.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * 定期刷新猜你星球。
 */
internal suspend fun PersonRadioNew.refreshGuessPlaySongListOut48H() {
    // A missing key defaults to 0, so the first call always counts as expired.
    val lastPlayTime = SimpleMMKV.mmkv.getLong("last_guess_play_time", 0)
    // 1、不过期，直接return
    if (System.currentTimeMillis() - lastPlayTime <= 48 * 60 * 60 * 1000) {
        // The window is 172,800,000 ms. Renewing the timestamp here makes it a sliding window, so
        // calls made at least once per 48 hours never trigger a refresh.
        SimpleMMKV.mmkv.putLong("last_guess_play_time", System.currentTimeMillis())
        return
    }
    // 2、过期了刷新猜你星球
    val lastPlayRadioSongInfo = PersonRadioNew.currentSong
    MLog.d(
        "PersonRadioNew",
        "[refreshGuessPlaySongListOut48H]"
            + " refresh guess play song list. "
            + "lastPlayRadioSongInfo ${lastPlayRadioSongInfo?.songName} "
    )
    // The current song is captured before the queue state is cleared, so it can be re-inserted
    // first.
    val info = PersonRadioNew.currentSong
    PersonRadioNew.defaultSongs.clear()
    PersonRadioNew.extraInfoMap.clear()
    val needPlaySongList = mutableListOf<SongInfo>()
    val guessYouLikeResp = getGuessYouLikeData()
    // On failure the cleared lists stay empty and the timestamp is not updated, so the next call
    // retries.
    if (!guessYouLikeResp.first.isSuccess()) {
        return
    }
    // 插入上一首播放歌曲
    if (info != null) {
        // The previous song gets a fixed from-path and a report key built from its own songId,
        // while guess songs take their extra info from the response.
        val eInfo = ExtraInfo()
            .setFromPath(
                PlayFromHelper.fromIdsToString(
                    8,
                    42800780
                )
            )
            .setTjCar(
                buildKeyWithLong(
                    1,
                    51,
                    1,
                    1,
                    401,
                    info.songId
                )
            )
        // 优先添加上一首歌
        needPlaySongList.add(info)
        PersonRadioNew.extraInfoMap[info.songId] = eInfo
        // 猜你星球接着上一首播放歌曲
        needPlaySongList.addAll(guessYouLikeResp.second.first)
        // This runs after the previous song's entry is stored, so a guess song with the same
        // songId overwrites it.
        PersonRadioNew.extraInfoMap.putAll(guessYouLikeResp.second.second)
    } else {
        // 当前无歌曲，仅插入猜你星球
        needPlaySongList.addAll(guessYouLikeResp.second.first)
        PersonRadioNew.extraInfoMap.putAll(guessYouLikeResp.second.second)
    }
    val listString = needPlaySongList.map {
        "${it.songId}=${it.songName} "
    }
    MLog.i("PersonRadioNew", "[refreshGuessPlaySongListOut48H]  list: $listString")
    PersonRadioNew.insertAndPlay(songs = needPlaySongList, startPos = 0)
    // The timestamp is recorded only after a successful refresh has started playback.
    SimpleMMKV.mmkv.putLong("last_guess_play_time", System.currentTimeMillis())
}
