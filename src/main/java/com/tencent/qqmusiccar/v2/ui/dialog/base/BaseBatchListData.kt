package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.os.Bundle

/**
 * Wraps one list item with its mutable checked flag and optional extra Bundle.
 */
data class BaseBatchListData<T : Any>(
    val data: T,
    var checked: Boolean,
    val bundle: Bundle? = null
)
