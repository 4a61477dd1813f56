package com.tencent.qqmusic.storage.extension

/** A callback taking one result. */
typealias Callback1<T> = (T) -> Unit
