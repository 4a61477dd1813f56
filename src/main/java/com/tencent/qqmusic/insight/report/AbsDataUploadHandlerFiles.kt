package com.tencent.qqmusic.insight.report

import java.io.File

/**
 * Takes the pending data of [from] aside for sending: the file is moved to a new file beside it
 * (so new data goes to a fresh [from]) and that file is returned; null when there is nothing to
 * send or the move failed.
 */
internal fun readFile(from: File): File? {
    if (!from.exists() || from.length() == 0L) {
        return null
    }
    val aside = File(from.parentFile, "${from.name}.${System.currentTimeMillis()}.sending")
    return if (from.renameTo(aside)) aside else null
}

/**
 * Puts the data of [src] back into [dest]: renamed when [dest] is gone, else appended to it;
 * [src] is removed afterwards.
 */
internal fun replaceFile(src: File, dest: File) {
    if (!src.exists()) {
        return
    }
    if (!dest.exists() && src.renameTo(dest)) {
        return
    }
    dest.appendBytes(src.readBytes())
    src.delete()
}
