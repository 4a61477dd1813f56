package com.tencent.qqmusiccar.v3.viewmodel.setting

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view model's scope on the main thread (so it may set LiveData values
 * directly); an uncaught failure is logged and passed to [onError] instead of crashing.
 */
fun BaseViewModel.launchSafely(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Job {
    return viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
        MLog.e("BaseViewModel", "[launchSafely] exception: ", exception)
        onError?.invoke(exception)
    }) { block() }
}
