/*
 * A thin suspend wrapper that returns PersonRadioNew's remaining songs unchanged, for the radio
 * page JSON builder.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew

/**
 * 获取私人电台剩余歌曲列表
 *
 * @return SongInfo 列表
 */
internal suspend fun getRadioRemainingSongs(): List<SongInfo> {
    return PersonRadioNew.getRemainingSongs()
}
