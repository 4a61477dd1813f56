package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * One row of the singer list: a singer, the often-listened block, the filter header, the empty
 * result row or the load-more footer.
 */
abstract class BaseSingerData
