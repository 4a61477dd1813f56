package com.lordaren.fireeye.memory.collect

/**
 * Which memory kind came close to its process limit: the java heap (DALVIK) or the virtual
 * address space (VSS).
 */
enum class MemoryTouchTopType {
    DALVIK,
    VSS
}
