package com.lordaren.fireeye.memory.common

/**
 * Holder the native memory reader (MemoryUtil.nativeMemoryInfo) fills in for a process and
 * nativeMemoryToString formats; it is only passed through the JNI calls.
 */
class MemoryInfo
