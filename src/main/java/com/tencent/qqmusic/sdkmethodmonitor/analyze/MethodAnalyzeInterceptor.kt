/*
 * Declares the suspending step that each interceptor performs on a MethodAnalyzeChain.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

interface MethodAnalyzeInterceptor {
    suspend fun intercept(chain: MethodAnalyzeChain)
}
