package com.tencent.qqmusiccar.v2.fragment.player.view

import com.tencent.qqmusic.openapisdk.model.SongInfo

/** True for a WeiYun (cloud disk) song, whether uploaded by the user (outer) or matched (inner). */
fun SongInfo.isWeiYunSong(): Boolean = isWeiYunOuterSong() || isWeiYunInnerSong()
