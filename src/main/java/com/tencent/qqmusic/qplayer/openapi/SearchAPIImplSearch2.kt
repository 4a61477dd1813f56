/*
 * Turns a search failure into a callback result: invoking it with a Throwable reports the keyword,
 * then delivers a response built from that exception.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport

internal class SearchAPIImplSearch2(
    private val keyword: String,
    private val callback: (OpenApiResponse<SearchResult>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // The report is sent before the callback receives the error response.
        SearchReport.createDefault(keyword).report()
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(t))
    }
}
