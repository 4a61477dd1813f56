package kc

import com.tencent.qqmusic.qplayer.baselib.util.NotEmptyValueDelegate
import com.tencent.qqmusic.qplayer.baselib.util.ValidValueDelegate

/** A string property computed on read until it first comes out non-empty, then kept. */
fun notEmpty(initializer: () -> String): NotEmptyValueDelegate =
    NotEmptyValueDelegate("", initializer)

/** Like [notEmpty], but reads give defaultValue while the value is still empty. */
fun notEmptyOrDefault(defaultValue: String, initializer: () -> String): NotEmptyValueDelegate =
    NotEmptyValueDelegate(defaultValue, initializer)

/** A property computed once and kept; reads give defaultValue while computing it throws. */
fun <T> cachedValue(defaultValue: T, initializer: () -> T): ValidValueDelegate<T> =
    ValidValueDelegate(defaultValue, null, initializer)
