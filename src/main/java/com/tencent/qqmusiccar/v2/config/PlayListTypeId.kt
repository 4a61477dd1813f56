package com.tencent.qqmusiccar.v2.config

/***
 * 歌单类型id映射
 */
object PlayListTypeId
