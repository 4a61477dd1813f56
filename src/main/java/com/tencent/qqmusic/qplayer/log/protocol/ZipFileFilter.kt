/*
 * Predicate accepting only regular files whose names end with ".zip".
 */
package com.tencent.qqmusic.qplayer.log.protocol

import java.io.File

class ZipFileFilter : (File) -> Boolean {

    override fun invoke(file: File): Boolean {
        return file.isFile && file.name.endsWith(".zip")
    }

}
