package com.tencent.qqmusiccar.v2.viewmodel

import com.tencent.qqmusiccar.v2.data.ErrorMessage

/**
 * State of a page's data load: loading, failed with [error], or loaded with [data].
 */
interface IUiState<T> {
    val isLoading: Boolean

    val error: ErrorMessage?

    val data: T?

    /** When the state was made; 0 for states that do not track it. */
    val timestamp: Long
        get() = 0L
}
