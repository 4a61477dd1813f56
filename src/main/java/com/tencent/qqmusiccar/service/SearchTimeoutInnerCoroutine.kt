/*
 * Runs searchJson in a GlobalScope coroutine and resumes the suspended caller with its JSON once
 * that coroutine finishes.
 */
package com.tencent.qqmusiccar.service

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun searchOnce(keyword: String, searchType: Int) = suspendCancellableCoroutine<String> {
    GlobalScope.launch {
        it.resume(searchJson(keyword, searchType))
    }
}
