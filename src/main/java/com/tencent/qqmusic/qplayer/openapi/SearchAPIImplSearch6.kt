/*
 * Handles a failed search by sending a default search report for the keyword and then passing an
 * error response built from the throwable to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport

/**
 * Implements the function type so an instance can be passed wherever a Throwable handler is
 * expected.
 */
internal class SearchAPIImplSearch6(
    private val keyword: String,
    private val callback:  ((OpenApiResponse<SearchResult>) -> Unit),
) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        SearchReport.createDefault(keyword).report()
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException(
                ex
            )
        )
    }
}
