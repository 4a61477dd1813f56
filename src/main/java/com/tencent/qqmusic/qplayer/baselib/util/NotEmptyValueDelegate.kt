/*
 * Gives ValidValueDelegate a check that a String is not empty per TextUtils.isEmpty, along with
 * the default and the initializer; the factory lets the default be omitted.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import android.text.TextUtils

class NotEmptyValueDelegate(
    defaultValue: String,
    initializer: () -> String
) : ValidValueDelegate<String>(
    defaultValue,
    { !TextUtils.isEmpty(it) },
    initializer
)

fun notEmptyValueDelegate(
    defaultValue: String = "",
    initializer: () -> String,
): NotEmptyValueDelegate = NotEmptyValueDelegate(
    defaultValue, initializer
)
