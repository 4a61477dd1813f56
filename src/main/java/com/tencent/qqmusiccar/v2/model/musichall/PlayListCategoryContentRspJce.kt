package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 获取分类歌单的返回包
 *
 * @property retCode 返回值
 * @property content 下属分类包含的歌单列表
 */
data class PlayListCategoryContentRspJce(
	@SerializedName("retcode")
	val retCode: Int = -1,
	@SerializedName("msg")
	val msg: String = "",
	@SerializedName("content")
	val content: CategoryContent = CategoryContent(),
) : QQMusicCarBaseRepo()
