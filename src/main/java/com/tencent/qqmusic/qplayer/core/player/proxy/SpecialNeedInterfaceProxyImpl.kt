package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.business_common.model.PlayInfoProxy
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic

/**
 * 将[PlayInfoStatistic]转换为[PlayInfoProxy]
 */
fun PlayInfoStatistic.toPlayInfoProxy(): PlayInfoProxy {
    // Nullable string statistics are replaced with an empty string so PlayInfoProxy always
    // receives non-null text for them. Other values pass through unchanged. The playlist type,
    // playlist id and WeiYun fields are read from properties whose names differ from the key_
    // pattern.
    return PlayInfoProxy(
        key_SongId = key_SongId,
        key_songtype = key_songtype,
        key_playtype = key_playtype,
        key_time = key_time,
        key_time2 = key_time2,
        key_hasbuffer = key_hasbuffer,
        key_secondCacheCount = key_secondCacheCount,
        key_cdn = key_cdn ?: "",
        key_cdnip = key_cdnip ?: "",
        key_Hijackflag = key_Hijackflag,
        key_Err = key_Err,
        key_ErrCode = key_ErrCode ?: "",
        key_Retry = key_Retry,
        key_Player_Retry = key_Player_Retry,
        key_PlayDevice = key_PlayDevice,
        key_FileType = key_FileType ?: "",
        key_SoftDecode = key_SoftDecode,
        key_ErrUrl = key_ErrUrl ?: "",
        key_url = key_url,
        key_ClippedNum = key_ClippedNum,
        key_audiotime = key_audiotime,
        key_SuperSound = key_SuperSound,
        key_AudioEffect = key_AudioEffect ?: "",
        key_From = key_From ?: "",
        key_Vkey = key_Vkey ?: "",
        key_PlayListType = playListType,
        key_PlayListId = playListId,
        key_FromApiPackage = key_FromApiPackage ?: "",
        key_Ext = key_Ext ?: "",
        key_FromId = key_FromId ?: "",
        key_FromType = key_FromType,
        key_VocalAccompany_Enable = key_VocalAccompany_Enable,
        key_PlayerType = key_PlayerType,
        key_WeiYunSong = keyWeiYunSong
    )
}
