/*
 * Binds a String-set preference through SpDelegate with getStringSet and putStringSet as its
 * accessors.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * The Set<String>? default fits the Set<String?>? type argument because Kotlin's read-only Set is
 * covariant.
 */
class SpStringSetDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: Set<String>?,
    key: String?,
) : SpDelegate<Set<String?>?>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getStringSet,
    SharedPreferences.Editor::putStringSet
)
