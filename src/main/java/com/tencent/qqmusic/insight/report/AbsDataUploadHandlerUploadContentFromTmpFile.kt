/*
 * Sends the handler's data file to the channel in batches of batchSize while holding clearMutex,
 * then deletes the file; a missing file sends nothing.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.withLock

internal suspend fun ProducerScope<List<String>>.uploadContentFromTmpFile(handler: AbsDataUploadHandler) {
    handler.clearMutex.withLock {
        val tmpFile = handler.dataFile()
        if (!tmpFile.exists()) {
            return
        }
        try {
            tmpFile.bufferedReader().use { reader ->
                val iterator = AbsDataUploadHandler.UploadDataIterator(reader, handler.getStatisticsConfig().batchSize)
                while (iterator.hasNext()) {
                    send(iterator.next())
                }
            }
            // Reached only after every batch is sent; on an exception the file is kept and the
            // error logged.
            tmpFile.delete()
        } catch (e: Exception) {
            MLog.e("DataUploadHandler", "[uploadContentFromFile] exception.", e)
        }
    }
}
