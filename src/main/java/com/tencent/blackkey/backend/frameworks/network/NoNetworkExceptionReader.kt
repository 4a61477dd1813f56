/*
 * Turns a NoNetworkException, after unwrapping, into a fixed no-network message and returns null
 * for anything else.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.blackkey.exception.IExceptionReader
import gs.AutoRegister
import jc.ExceptionUnwrapper

@AutoRegister
class NoNetworkExceptionReader : IExceptionReader {
    override fun getHumanReadable(e: Throwable): String? {
        return when (ExceptionUnwrapper.unwrap(e)) {
            is NoNetworkException -> {
                "没有网络"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Left empty because this reader needs no Context.
     */
    override fun onInjected(context: Context) {
    }
}
