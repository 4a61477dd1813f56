/*
 * Classifies a crash stack as fd-related by scanning it for a fixed set of case-sensitive message
 * fragments.
 */
package com.lordaren.fd_core

/**
 *
 * 根据crash堆栈识别是否是fd类型crash
 * */
class FDHackerRecognizer {
    // fd类型crash的关键字
    private val crashKeywords = arrayOf(
        "Could not allocate JNI Env",
        "Too many open files",
        "Could not make wake event fd",
        "Could not create epoll instance",
        "Could not read input channel file descriptors from parcel",
        "Could not open input channel pair",
        "Could not read input channel file descriptors from parcel",
        "Cursor window allocation of",
        "Cursor window could not be created from binder",
        "Could not copy bitmap to parcel blob",
        "__FD_SET_chk"
    )

    /**
     * Returns true on the first keyword found as a substring, so an empty stack or one without any
     * keyword gives false.
     */
    fun isFdCrash(stack: String): Boolean {
        crashKeywords.forEach {
            if (stack.contains(it)) {
                return true
            }
        }
        return false
    }
}
