/*
 * Defines turning a response item of type T into a requested class R.
 */
package com.tencent.qqmusiccommon.cgi.converter.base

interface MRResponseItemConverter<T> {
    fun <R> convert(data: T, classOfR: Class<R>): R?
    fun getName(): String
}
