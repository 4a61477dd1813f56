package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * The filter header row of the singer list.
 */
class SelectSingerData : BaseSingerData()
