package com.lordaren.fd_core

import androidx.annotation.Keep

/**
 * A file descriptor issue reported by the fd hook.
 */
@Keep
data class FDHackerIssue(
    val fdNum: Int,
    val fileName: String,
    val optTime: Long,
    val hookTimeCost: Long,
    val threadId: Int,
    val threadName: String,
    val methodName: String,
    val stack: String,
    val issueType: Int,
    val survivedCount: Long,
    val fdUsage: Long
)
