/*
 * Top-level function that accepts an InputStream and does nothing with it.
 */
package com.tencent.qqmusic.sdkmethodmonitor.asm

import java.io.InputStream

fun envTextFile(file: InputStream) {}
