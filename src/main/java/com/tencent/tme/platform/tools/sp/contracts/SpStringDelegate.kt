/*
 * Binds a nullable String preference through SpDelegate with getString and putString as its
 * accessors.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * defaultValue may be null, which the nullable String? type argument of SpDelegate allows.
 */
class SpStringDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: String?,
    key: String?,
) : SpDelegate<String?>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getString,
    SharedPreferences.Editor::putString
)
