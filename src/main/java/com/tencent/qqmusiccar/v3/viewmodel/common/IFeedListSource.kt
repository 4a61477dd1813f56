/*
 * Suspending contract that fetches one whole feed list as a Result.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

interface IFeedListSource<T> {
    suspend fun fetchFeedList(): Result<List<T>>
}
