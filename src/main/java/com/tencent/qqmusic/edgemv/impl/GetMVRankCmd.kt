/*
 * Codes the two MV rank query commands: weekly rank is 0 and final rank is 1.
 */
package com.tencent.qqmusic.edgemv.impl

enum class GetMVRankCmd(val value: Int) {
    WEEKLY_RANK(0), // 周排行榜
    FINAL_RANK(1); // 最终排行榜
}
