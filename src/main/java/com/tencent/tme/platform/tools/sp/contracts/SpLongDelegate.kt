/*
 * Binds a Long preference through SpDelegate, supplying getLong and putLong as its read and write
 * functions.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * Takes defaultValue then key, and passes them to SpDelegate as key then defaultValue.
 */
class SpLongDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: Long,
    key: String?,
) : SpDelegate<Long>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getLong,
    SharedPreferences.Editor::putLong
)
