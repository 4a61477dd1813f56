package com.tencent.qqmusiccar.v3.data.musichall.singer.data

/** The singer row is the shared singer item of the search and singer pages. */
typealias QQMusicCarSingerData = com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerData
