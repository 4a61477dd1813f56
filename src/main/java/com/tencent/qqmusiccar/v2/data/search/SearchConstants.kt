package com.tencent.qqmusiccar.v2.data.search

/**
 * 搜索相关常量
 */
object SearchConstants
