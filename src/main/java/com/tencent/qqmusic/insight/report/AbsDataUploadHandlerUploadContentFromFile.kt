/*
 * Streams pending report lines to the producer's channel in batches. Under clearMutex, the file is
 * taken aside while fileMutex is held. Its lines are then read in batches of batchSize and sent
 * with only clearMutex held. The taken file is deleted only after every batch is sent.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.withLock
import java.io.File

internal suspend fun ProducerScope<List<String>>.uploadContentFromFile(handler: AbsDataUploadHandler) {
    handler.clearMutex.withLock {
        // Takes the pending data aside under the file lock, then sends it in batches.
        val tempFile = handler.fileMutex.withLock {
            val fromFile = handler.dataFile()
            val tmpFile = handler.tmpFile()
            if (!tmpFile.exists()) {
                // This non-local return leaves the whole function, releases both locks and sends
                // nothing.
                return
            }
            var tempFile: File? = null
            AbsDataUploadHandler.SafeInvoke.invokeSafely({
                tempFile = readFile(fromFile)
                true
            }, {
                replaceFile(tmpFile, fromFile)
                true
            })
            tempFile
        }
        try {
            tempFile?.let { file ->
                file.bufferedReader().use { reader ->
                    val iterator = AbsDataUploadHandler.UploadDataIterator(reader, handler.getStatisticsConfig().batchSize)
                    while (iterator.hasNext()) {
                        send(iterator.next())
                    }
                }
            }
            // Skipped when sending throws, so the file stays on disk and the error is only logged.
            tempFile?.delete()
        } catch (e: Exception) {
            MLog.e("DataUploadHandler", "[uploadContentFromFile] exception.", e)
        }
    }
}
