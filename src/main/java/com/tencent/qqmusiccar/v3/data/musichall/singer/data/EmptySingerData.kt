package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/**
 * The row shown when a singer search finds nothing.
 */
class EmptySingerData : BaseSingerData()
