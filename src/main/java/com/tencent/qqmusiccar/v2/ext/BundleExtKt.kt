/*
 * Bundle readers that smooth over API differences and over values stored as either Int or String.
 */
package com.tencent.qqmusiccar.v2.ext

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

fun <T> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? {
    // From API 33 the typed getParcelable is used; older versions read an untyped Parcelable and
    // cast it unchecked, so a type mismatch surfaces only where the result is used.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getParcelable(key, clazz)
    else getParcelable<Parcelable>(key) as T?
}

/**
 * 获取一个Int型参数，但是它有可能是Int或String类型
 * @param key key
 * @param defaultValue 默认值
 */
fun Bundle.getIntSafe(key: String, defaultValue: Int): Int {
    // A String value that parses, such as "12", returns 12; an unparsable String falls through to
    // getInt, which returns defaultValue because the key does not hold an Int.
    getString(key)?.toIntOrNull()?.let { return it }
    return getInt(key, defaultValue)
}

fun Bundle.getIntValue(isString:Boolean, key:String, defaultValue: Int = 0):Int {
    // The caller states the stored type: with isString true, a missing or unparsable String gives
    // defaultValue; otherwise getInt is used.
    val deepScheme = if (isString) {
        getString(key)?.toIntOrNull() ?: defaultValue
    } else {
        getInt(key, defaultValue)
    }
    return deepScheme
}
