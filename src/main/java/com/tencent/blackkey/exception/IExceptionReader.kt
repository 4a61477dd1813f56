package com.tencent.blackkey.exception

import com.tencent.tme.platform.inject.contracts.IInjectMulti

/**
 * Turns an error into a message for the user. Several readers may be registered; a reader returns
 * null for errors it does not know, leaving them to the others.
 */
interface IExceptionReader : IInjectMulti {
    fun getHumanReadable(e: Throwable): String?
}
