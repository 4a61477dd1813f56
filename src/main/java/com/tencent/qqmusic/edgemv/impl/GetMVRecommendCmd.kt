/*
 * Codes the MV recommendation order commands: latest is 0 and hottest is 1.
 */
package com.tencent.qqmusic.edgemv.impl

enum class GetMVRecommendCmd(val value: Int) {
    LATEST(0), // 最新
    HOTTEST(1); // 最热
}
