/*
 * Keeps a shared list of alternative CDN prefixes and builds backup play URLs by swapping a URL's
 * prefix for each of them. A read-write lock guards the list, but both methods only tryLock. Under
 * contention an update is dropped, and a lookup returns just the given URL.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.locks.ReentrantReadWriteLock

object PlayerCdnManager {
    private val cdnList: MutableList<String> = mutableListOf()

    @JvmStatic
    public val defaultCdnIndex: Int = 0

    private val cdnLock = ReentrantReadWriteLock()
    private val readLock = cdnLock.readLock()
    private val writeLock = cdnLock.writeLock()

    /**
     * Returns one URL per CDN prefix. When the list is empty, the lock is busy or an exception is
     * thrown, it returns a list holding only url, so the result is never empty.
     */
    fun getBackUpPlayUrls(url: String): List<String> {
        val result = mutableListOf<String>()

        if (readLock.tryLock()) {
            try {
                if (cdnList.isNotEmpty()) {
                    val paths = url.substringBefore('?')
                    val prefix = url.substring(0, paths.lastIndexOf('/') + 1)
                    cdnList.forEach { result.add(url.replace(prefix, it)) }

                    MLog.i(TAG, "getBackUpPlayUrls: $result")
                } else {
                    MLog.i(TAG, "getBackUpPlayUrls, cdnList is empty, return cur url: $url")
                    return listOf(url)
                }
            } catch (e: Exception) {
                MLog.e(TAG, "getBackUpPlayUrls exception: ", e)
                result.clear()
                result.add(url)
            } finally {
                readLock.unlock()
            }
        } else {
            MLog.i(TAG, "getBackUpPlayUrls, cannot lock cdnList, return cur url: $url")
            result.add(url)
        }

        return result
    }

    fun updateCdnList(listUrls: MutableList<String>) {
        SDKLog.debug(TAG, "[updateCdnList], listUrls: $listUrls")
        // There is no retry: if a reader holds the lock, listUrls is discarded.
        if (writeLock.tryLock()) {
            cdnList.clear()
            cdnList.addAll(listUrls)
            writeLock.unlock()
        }
    }

    private const val TAG = "PlayerCdnManager"
}
