/*
 * Carries a singer's wiki data parsed by Gson: the singer info, its extension info and a followed
 * flag kept as an Int, usable as IDetailData.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.folder.IDetailData

data class WikiTabDetail(
    @SerializedName("Singer") val singer: SingerInfo,
    @SerializedName("SingerExt") val singerExt: SingerExtInfo,
    @SerializedName("IsFollowed") val isFollowed: Int
) : QQMusicCarBaseRepo(), IDetailData
