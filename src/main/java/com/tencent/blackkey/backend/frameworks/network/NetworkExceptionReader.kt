/*
 * Maps a ModuleRequestException, after unwrapping, to a user-facing message. Codes 1000 and
 * 1000003 get fixed string resources, network error codes get a generic network message, and other
 * codes get a text with the code. Any other exception yields null.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.blackkey.exception.IExceptionReader
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException
import gs.AutoRegister
import jc.ExceptionUnwrapper
import sc.StringResolver
import ub.StringRes

@AutoRegister
class NetworkExceptionReader : IExceptionReader {
    override fun onInjected(context: Context) {
        // getHumanReadable reads context, so onInjected must run first or the lateinit access
        // throws.
        this.context =context
    }
    private lateinit var context: Context
    override fun getHumanReadable(e: Throwable): String? {
        return when (val u = ExceptionUnwrapper.unwrap(e)) {
            is ModuleRequestException -> {
                when (code@ u.code) {
                    1000 -> {
                        StringResolver.getString(StringRes.do_after_login, context)
                    }
                    1000003 -> {
                        StringResolver.getString(StringRes.network_timeout, context)
                    }
                    else -> {
                        // A null code is checked as 0.
                        if (NetworkUtil.isNetworkError(u.code ?: 0)) {
                            StringResolver.getString(StringRes.network_broken, context)
                        } else {
                            "请求错误，错误码: (${u.code})"
                        }
                    }
                }
            }
            else -> {
                // Returning null leaves the exception to other readers.
                null
            }
        }
    }
}
