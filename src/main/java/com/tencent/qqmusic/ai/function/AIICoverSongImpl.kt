/*
 * Sends two AI cover requests: one sets or clears a favorite mark on a song or user-made work, the
 * other asks the server to create a cover work and return a pay URL. Each method builds a POST
 * body with BaseOPIPostRequestBuilder and runs NetworkClient.fetchResponse on the IO dispatcher.
 * The result goes to the optional callback. A failure other than cancellation is turned by a
 * private helper into a response whose errorMsg holds the stack trace, so the callback is called
 * at most once per request.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverCreatePayType
import com.tencent.qqmusic.ai.entity.AICoverSongCreateType
import com.tencent.qqmusic.ai.entity.AICoverWorkPayUrlResponse
import com.tencent.qqmusic.ai.function.base.IAICoverSong
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

class AIICoverSongImpl : IAICoverSong {

    override suspend fun collectAiCoverSong(
        collect: Boolean,
        songMid: String?,
        ugcId: String?,
        callback: ((BaseResponse) -> Unit)?
    ) {
        val response = try {
            withContext(IO) {
                // op_type is 1 to collect and 2 to remove. scene is sent as the string "3", not a
                // number.
                val requestBody = BaseOPIPostRequestBuilder()
                    .setCmd("fcg_ai_set_collect.fcg")
                    .setKV("scene", "3")
                    .setKV("op_type", if (collect) 1 else 2)
                // A song mid takes precedence over a UGC id
                if (songMid != null) {
                    requestBody.setKV("song_mid", songMid).setKV("produce_type", 1)
                } else if (ugcId != null) {
                    requestBody.setKV("ugc_id", ugcId).setKV("produce_type", 2)
                }
                // If both songMid and ugcId are null, the request still goes out with only scene
                // and op_type, and no produce_type.
                NetworkClient.fetchResponse(
                    requestBody.build(),
                    BaseResponse::class.java,
                    "collectAiCoverSong"
                )
            }
        } catch (t: Throwable) {
            // Rethrowing keeps coroutine cancellation working. A cancelled request never reaches
            // the callback.
            if (t is CancellationException) throw t
            // Any other Throwable from the request lands here and yields an error response.
            onCollectFailure(t, callback)
            return
        }
        // The callback runs on the caller's context, not on the IO dispatcher.
        callback?.invoke(response)
    }

    private fun onCollectFailure(t: Throwable, callback: ((BaseResponse) -> Unit)?) {
        callback?.invoke(
            BaseResponse().apply {
                // Only errorMsg is set; every other field keeps the value given by the no-argument
                // constructor.
                errorMsg = Log.getStackTraceString(t)
            }
        )
    }

    override suspend fun fetchAICoverWorkResp(
        songMid: String,
        createType: AICoverSongCreateType,
        adaptToneType: Int,
        voucherId: String,
        payType: AICoverCreatePayType,
        callback: ((AICoverWorkPayUrlResponse) -> Unit)?
    ) {
        val response = try {
            withContext(IO) {
                val requestBody = BaseOPIPostRequestBuilder().setCmd("fcg_ai_create_music_work.fcg")
                requestBody.setKV("song_mid", songMid)
                requestBody.setKV("make_type", createType.id)
                requestBody.setKV("user_adapt_tone", adaptToneType)
                requestBody.setKV("gen_type", payType.value)
                // With RIGHT, coupon_type reuses createType.id. With COUPON, voucherId is sent.
                // Any other payType sends neither field, so voucherId is ignored.
                if (payType == AICoverCreatePayType.RIGHT) {
                    requestBody.setKV("coupon_type", createType.id)
                } else if (payType == AICoverCreatePayType.COUPON) {
                    requestBody.setKV("voucher_id", voucherId)
                }
                requestBody.setKV("scene", "3")
                NetworkClient.fetchResponse(
                    requestBody.build(),
                    AICoverWorkPayUrlResponse::class.java,
                    "getAICoverWorkPayUrl"
                )
            }
        } catch (t: Throwable) {
            // As in collectAiCoverSong, cancellation propagates to the caller instead of becoming
            // an error response.
            if (t is CancellationException) throw t
            // Any other Throwable from the request is turned into an error response.
            onFetchFailure(t, callback)
            return
        }
        // On success the callback gets the parsed AICoverWorkPayUrlResponse unchanged.
        callback?.invoke(response)
    }

    private fun onFetchFailure(t: Throwable, callback: ((AICoverWorkPayUrlResponse) -> Unit)?) {
        callback?.invoke(
            AICoverWorkPayUrlResponse().apply {
                // errorMsg carries the full stack trace text rather than just the exception
                // message.
                errorMsg = Log.getStackTraceString(t)
            }
        )
    }
}
