/*
 * Streams the handler's data file into the producer's channel as lists sized by batchSize. Reading
 * runs in a child coroutine on Dispatchers.IO under uploadHandler.fileMutex, so code taking the
 * same mutex waits until the whole file has been sent, and each suspending send lets the
 * consumer's pace throttle the reading.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

// 按 chunkSize 分段读取数据文件，并逐段发送
internal fun ProducerScope<List<String>>.dataFileContent(uploadHandler: AbsDataUploadHandler) {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[444].toInt() shr 2 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(Unit, this, 59555)
        if (result.isSupported) {
            return
        }
    }

    // launch returns at once, so this function does not wait for the read to finish.
    launch(Dispatchers.IO) {
        val innerSwitches6 = SwordSwitches.switches6
        if (innerSwitches6 != null && (innerSwitches6[443].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 59551)
            if (result.isSupported) {
                return@launch
            }
        }
        val mutex = uploadHandler.fileMutex
        mutex.withLock {
            val dataFile = uploadHandler.dataFile()
            // A missing or null file makes FileInputStream throw; the exception is printed and
            // swallowed, so the channel simply receives no batches.
            try {
                MLog.i("DataUploadHandler", "dataFileContent dataFile length: ${dataFile?.length()}")
                FileInputStream(dataFile).bufferedReader().use {
                    val iterator = AbsDataUploadHandler.UploadDataIterator(it, uploadHandler.getStatisticsConfig().batchSize)
                    while (iterator.hasNext()) {
                        send(iterator.next())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
