/*
 * Binds a Float preference through SpDelegate, supplying getFloat and putFloat as its read and
 * write functions.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * Callers pass defaultValue then key, and SpDelegate receives key then defaultValue.
 */
class SpFloatDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: Float,
    key: String?,
) : SpDelegate<Float>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getFloat,
    SharedPreferences.Editor::putFloat
)
