package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import kotlinx.coroutines.CoroutineScope

/**
 * Adds the given video detail to the recent play list.
 */
internal class InsertToRecentPlayLambda(private val detail: MediaResDetail?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The detail may be null here; it is passed on unchecked.
        SimpleRecentPlayListManager.getInstance().postMediaResDetail(detail)
    }
}
