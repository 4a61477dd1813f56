/*
 * Generic single-method function type: apply maps a value of type T to a result of type R.
 */
package com.tencent.qqmusiccar.utils

interface FunctionCompat<T, R> {
    fun apply(t: T): R
}
