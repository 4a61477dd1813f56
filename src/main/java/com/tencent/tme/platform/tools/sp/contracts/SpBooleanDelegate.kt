/*
 * Binds a Boolean preference through SpDelegate, supplying SharedPreferences getBoolean and Editor
 * putBoolean as its read and write functions.
 */
package com.tencent.tme.platform.tools.sp.contracts

import android.content.Context
import android.content.SharedPreferences
import prefs.SpDelegate

/**
 * Takes defaultValue before key, then passes key first to SpDelegate.
 */
class SpBooleanDelegate(
    context: () -> Context,
    sp: String,
    defaultValue: Boolean,
    key: String?,
) : SpDelegate<Boolean>(
    context,
    sp,
    key,
    defaultValue,
    SharedPreferences::getBoolean, // 属性或函数引用
    SharedPreferences.Editor::putBoolean // 属性或函数引用
)
