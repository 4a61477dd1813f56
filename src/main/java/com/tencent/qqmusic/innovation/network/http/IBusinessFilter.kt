/*
 * Decides whether a string is accepted; the answer may be null.
 */
package com.tencent.qqmusic.innovation.network.http

interface IBusinessFilter {
    fun accept(s: String?) : Boolean?
}
