package com.lordaren.fireeye.memory.common

/**
 * The result of one memory check: within its threshold or over it.
 */
enum class MemoryLevel {
    NORMAL,
    DANGEROUS
}
