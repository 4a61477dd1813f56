package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.openapisdk.model.ZhiDa

/**
 * 直达数据
 * keyWord 关键词
 * zhiDa 直达数据
 * extArgsStack：上报参数
 */
data class SearchZhiDaData(val keyWord: String, val zhiDa: ZhiDa, val extArgsStack: ExtArgsStack?)
