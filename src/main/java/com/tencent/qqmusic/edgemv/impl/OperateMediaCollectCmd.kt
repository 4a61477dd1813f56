/*
 * Codes the media collect and uncollect commands as 0 and 1.
 */
package com.tencent.qqmusic.edgemv.impl

enum class OperateMediaCollectCmd(val value: Int) {
    COLLECT(0), // 收藏
    UN_COLLECT(1); // 取消收藏
}
