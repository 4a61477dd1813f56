/*
 * Binds an Int preference through SpDelegate, supplying getInt and putInt as its read and write
 * functions.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * The argument order is swapped here too: defaultValue before key, while SpDelegate gets key
 * first.
 */
class SpIntDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: Int,
    key: String?,
) : SpDelegate<Int>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getInt,
    SharedPreferences.Editor::putInt
)
