package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Failure handler that reports a Throwable as an error response through callback.
 */
private class SingerAPIImplFetchSingerFavState2 : Function1<Throwable, Unit> {

    // Never assigned here, so it stays null unless set from outside
    var callback: ((OpenApiResponse<Int>) -> Unit)? = null

    /**
     * callback may still be null here; it is passed on as is to onReturn.
     */
    override operator fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }

}
