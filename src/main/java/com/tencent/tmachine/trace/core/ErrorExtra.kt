/*
 * Pairs an integer error code with an optional message that defaults to null.
 */
package com.tencent.tmachine.trace.core

data class ErrorExtra(
    val code: Int,
    val extraMsg: String? = null
)
