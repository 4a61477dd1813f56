package com.tencent.qqmusic.edgemv.data

/**
 * A content area of the video pages, as the server sends it under "area". Nothing reads its
 * content yet; it is passed on whole to whoever asked for it.
 */
class MediaArea
