package com.tencent.qqmusic.edgemv.data

/**
 * One entry of a video chart, as the server sends it in the chart's "list". Nothing reads its
 * content yet; the list is passed on whole to whoever asked for it.
 */
class MvRankInfo
