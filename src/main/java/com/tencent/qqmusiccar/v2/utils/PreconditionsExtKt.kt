/*
 * Runs block only when both values are non-null, passing them as non-null types.
 */
package com.tencent.qqmusiccar.v2.utils

inline fun <T : Any> whenBothNotNull(v1: T?, v2: T?, block: (T, T) -> Unit) {
    if (v1 != null && v2 != null) block(v1, v2)
}
