/*
 * Feed source that reports success with an empty list. FeedListViewModel falls back to it when the
 * bundle is null or has no known key, and treats its presence as an invalid-parameter error.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * T：数据类型
 */
class FeedEmptySource<T> : IFeedListSource<T> {

    override suspend fun fetchFeedList(): Result<List<T>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[490].toInt() shr 4) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26325)
            if (proxyOneArg.isSupported){
                return proxyOneArg.result as Result<List<T>>
            }
        }
        return Result.success(emptyList())
    }
}
