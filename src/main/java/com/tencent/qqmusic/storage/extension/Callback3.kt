package com.tencent.qqmusic.storage.extension

/**
 * Callback of a launch that may need a permission first: [onResult] with the result (null when
 * nothing came back), [onDenied] when the permission was refused (with what lets the user grant
 * it), [onRationale] when the user should first be told why it is needed.
 */
interface Callback3<T1, T2, T3> {
    fun onResult(result: T1?)

    fun onDenied(denied: T2)

    fun onRationale(rationale: T3)
}
