package com.tencent.tmachine.trace.cpu

/**
 * A reader of one pseudo file system directory (procfs or sysfs) of the CPU trace.
 */
interface Pseudo
