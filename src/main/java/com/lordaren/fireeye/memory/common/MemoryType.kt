package com.lordaren.fireeye.memory.common

/**
 * The kind of memory a monitor watches.
 */
enum class MemoryType {
    NONE,
    DALVIK,
    NATIVE,
    FD,
    THREAD_COUNT,
    PSS,
    VIRTUAL_MEMORY,
    OOM,
    PAGE
}
