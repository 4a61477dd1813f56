/*
 * Declares a contract for printing tagged messages and for asking whether a tag is loggable.
 */
package com.tencent.qqmusicsdk.sdklog

interface IConsolePrinterProxy {
    fun print(tag: String, msg: String)

    fun isLoggable(tag: String): Boolean
}
