// Stand-in for the maker's stack sampling SDK (tmachine trace provider), which is not available: one
// stack that stayed the same over consecutive samples.
package com.tencent.tmachine.trace.provider.stacktrace

/**
 * [link] is the stack, innermost frame first; [beginMs] and [endMs] are the wall-clock times of the
 * first and last sample that showed it.
 */
class StackLink(
    val link: List<String>,
    val beginMs: Long,
    val endMs: Long
) {
    /** How long the stack was seen, in ms. */
    fun costTime(): Long = endMs - beginMs
}
