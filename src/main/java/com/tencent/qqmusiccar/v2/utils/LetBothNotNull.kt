package com.tencent.qqmusiccar.v2.utils

/** Runs [block] with both values when neither is null. */
inline fun <A : Any, B : Any> A?.letBothNotNull(other: B?, block: (A, B) -> Unit) {
    if (this != null && other != null) {
        block(this, other)
    }
}
