/*
 * Sorts network error codes, retCodes and HTTP status codes into categories using fixed code
 * lists, numeric ranges and the WNS and QUIC adapters. formatToFeedback collapses a response into
 * one feedback level by checking categories in priority order. needRetry decides from a response's
 * feedbackState on that same scale.
 */
package com.tencent.qqmusicplayerprocess.network.util

import com.tencent.qqmusic.module.common.flow.ConditionUtils
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.Cyclone
import java.net.HttpURLConnection
import kotlin.jvm.JvmStatic

object NetworkCodeHelper {
    // 4: net broken, 3: timeout, 2: connect error, 1: error, 0: success
    @JvmStatic
    fun formatToFeedback(response: CommonResponse): Int {
        // Order decides ties. A code that is both net-broken and in the WNS range gives 4, not 2.
        // errorCode 0 with statusCode 404 gives 2, because 404 fails isSuccessStatus. errorCode 0
        // with retCode 1000008 and status 200 gives 0.
        return when {
            isNetBroken(response.errorCode) -> 4
            isNetTimeout(response.errorCode) -> 3
            isConnectError(response.errorCode) || !isSuccessStatus(response.statusCode) -> 2
            isError(response.errorCode) || isError(response.retCode) -> 1
            else -> 0
        }
    }

    @JvmStatic
    fun isConnectError(code: Int): Boolean {
        return when {
            ConditionUtils.containsVarargs(
                code,
                1100001,
                1100011,
                1100012,
                1100013,
                1100014,
                1100015,
                1100016
            ) -> true
            isWnsError(code) -> true
            isQuicError(code) -> true
            else -> false
        }
    }

    @JvmStatic
    fun isError(code: Int): Boolean {
        // Any code other than 0, 1000008 or 1100005 is an error, including negative codes.
        return !ConditionUtils.containsVarargs(
            code,
            0,
            1000008,
            1100005
        )
    }

    @JvmStatic
    fun isNetBroken(code: Int): Boolean {
        return when {
            ConditionUtils.containsVarargs(
                code,
                1100008,
                1100017,
                1000012,
                1100010
            ) -> true
            // The adapters are consulted only when the fixed list does not match.
            Cyclone.adapter.wnsAdapter.isNetBroken(code) -> true
            Cyclone.adapter.quicAdapter.isNetBroken(code) -> true
            else -> false
        }
    }

    @JvmStatic
    fun isNetTimeout(code: Int): Boolean {
        return when {
            ConditionUtils.containsVarargs(
                code,
                1000003,
                1200010
            ) -> true
            Cyclone.adapter.wnsAdapter.isNetTimeout(code) -> true
            Cyclone.adapter.quicAdapter.isNetTimeout(code) -> true
            else -> false
        }
    }

    // Retries on connect errors and timeouts; for cmd 200 also on errors with a negative ret code.
    @JvmStatic
    fun needRetry(request: Request, response: CommonResponse): Boolean {
        return when {
            ConditionUtils.containsVarargs(
                response.feedbackState,
                3,
                2
            ) -> true
            // For example, cmd 200 with feedbackState 1 and retCode -1 retries, while retCode 1
            // does not.
            request.args.cmd == 200
                    && ConditionUtils.containsVarargs(response.feedbackState, 1)
                    && response.retCode < 0 -> true
            else -> false
        }
    }

    /**
     * Both bounds are exclusive. Exactly 3000000 is neither a WNS nor a QUIC error, because
     * isQuicError also needs a code strictly greater.
     */
    fun isWnsError(code: Int): Boolean {
        return code > Cyclone.adapter.wnsAdapter.errorCodeBase
                && code < 3000000
    }

    @JvmStatic
    fun isSuccessStatus(code: Int): Boolean {
        return when {
            // Only 200–299 and 304 pass. For example, 199 and 301 fail.
            code < 200 -> false
            code >= 300 && code != HttpURLConnection.HTTP_NOT_MODIFIED -> false
            else -> true
        }
    }

    fun isQuicError(code: Int): Boolean {
        return code > 3000000
    }
}
