/*
 * Holds an error's codes, message, cause and optional hint, with every field defaulted.
 */
package com.tencent.qqmusiccar.v2.data

data class ErrorMessage(
    val code: Int = 0,
    val subCode: Int = 0,
    val msg: String = "",
    val throwable: Throwable = Throwable(),
    val hint: String? = null,
) {
}
