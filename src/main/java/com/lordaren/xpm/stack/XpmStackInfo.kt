package com.lordaren.xpm.stack

/**
 * The main thread's stack captured for monitor run [id]; [stackTrace] is null when no stack was
 * captured.
 */
class XpmStackInfo(val id: Int, val stackTrace: Array<StackTraceElement>?)
