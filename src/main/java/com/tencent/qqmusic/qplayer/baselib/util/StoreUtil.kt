/*
 * Holds the platform path separator, visible only inside this file.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import java.io.File

private val separator = File.separator
