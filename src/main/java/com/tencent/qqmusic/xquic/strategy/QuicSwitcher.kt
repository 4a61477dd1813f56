/*
 * Decides, per network, whether QUIC may be used for a URL, and keeps a cache of detection and
 * request results for each network ID. canUseQuic reads the pool of the current network and, when
 * the answer is unknown or stale, starts a QuicDetector run. The feedback methods move the UrlInfo
 * between the passable, observe and impassable pools of that same network. The network listener
 * updates the shared, volatile nowNetworkID and then cancels detection or re-runs it. All callers
 * share the map of pools, keyed by network ID, and ensureNetworkIDExist must run before a pool is
 * read.
 */
package com.tencent.qqmusic.xquic.strategy

import android.os.SystemClock
import androidx.collection.LruCache
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.net.NetworkChangeNotifier
import com.tencent.qqmusic.xquic.net.callback.INetworkTypeChangeListener
import com.tencent.qqmusic.xquic.utils.ReadWriteLockUtils
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

object QuicSwitcher {
    private const val TAG = "QuicSwitcher"

    @Volatile
    internal var nowNetworkID = "NET_ID_INVALID"

    /**
     * Holds pools for at most 20 network IDs. When a 21st ID is used, the least recently used pool
     * is evicted, and that network's results are lost and must be detected again.
     */
    private val detectCacheMap = LruCache<String, CachePool>(20)

    private val networkTypeChangeListener = object :
        INetworkTypeChangeListener {
        override fun onNetworkTypeChange(connectionType: Int, networkID: String) {
            QLog.i(
                TAG,
                "onNetworkTypeChange, connectionType = $connectionType networkID = $networkID nowNetworkID = $nowNetworkID"
            )
            // The invalid ID is stored without touching any pool. A repeat of the current ID
            // changes nothing, and only a change to a different valid ID re-runs detection.
            if (networkID == "NET_ID_INVALID") {
                nowNetworkID = networkID
                // 不可用的网络，取消探测
                QuicDetector.cancelAllDetect()
            } else if (nowNetworkID != networkID) {
                nowNetworkID = networkID
                // 切网重新探测
                refreshDetectorCache()
            }
        }

    }

    private fun ensureNetworkIDExist() {
        // The lookup and the put share one monitor, so two threads that meet a new ID cannot each
        // create a pool, where the second put would replace the first pool and drop its entries.
        synchronized(detectCacheMap) {
            if (detectCacheMap[nowNetworkID] == null) {
                detectCacheMap.put(nowNetworkID, CachePool())
            }
        }
    }

    /**
     * 判断URL host的quic服务端口是否存活
     */
    fun canUseQuic(info: UrlInfo): Boolean {
        // Returns true only for an entry in the passable pool that is under an hour old. Any other
        // case returns false, and detection starts unless a fresh impassable entry exists. For
        // example, a host never seen gets false and a detect call; after feedbackSuccess it gets
        // true for the next hour. The "?: false" covers a pool that was evicted after
        // ensureNetworkIDExist ran.
        ensureNetworkIDExist()
        var result = detectCacheMap[nowNetworkID]?.isPassableAndValid(info) ?: false
        if (!result) {
            val isImpassableValid = detectCacheMap[nowNetworkID]?.isImpassableAndValid(info) ?: false
            if (!isImpassableValid) {
                QuicDetector.detect(info, nowNetworkID)
            }
        }
        QLog.i(TAG, "canUseQuic, urlInfo = $info, result = $result")
        return result
    }

    /**
     * 请求出错反馈
     */
    fun feedbackFail(info: UrlInfo, errorCode: Int) {
        feedbackFail(info, nowNetworkID, errorCode)
    }

    /**
     * Results are tagged with the network they were made on. After a switch from A to B, a late
     * failure reported for A is dropped instead of marking the host bad on B.
     */
    fun feedbackFail(info: UrlInfo, networkId: String, errorCode: Int) {
        QLog.d(TAG, "feedbackFail, urlInfo = $info networkId = $networkId")

        if (networkId != nowNetworkID) {
            QLog.i(TAG, "feedbackFail network changed! abandon result")
            return
        }
        ensureNetworkIDExist()
        detectCacheMap[nowNetworkID]?.let {
            // 错误码为10000时放入观察池，否则直接标记为不可用
            if (10000 == errorCode) {
                it.addToObservePool(info)
            } else {
                it.addToImpassablePool(info)
            }
        }
    }

    /**
     * 请求成功反馈
     */
    fun feedbackSuccess(info: UrlInfo) {
        feedbackSuccess(info, nowNetworkID)
    }

    /**
     * 请求成功反馈
     */
    fun feedbackSuccess(info: UrlInfo, networkId: String) {
        QLog.d(TAG, "feedbackSuccess, urlInfo = $info networkId = $networkId")

        if (networkId != nowNetworkID) {
            QLog.i(TAG, "feedbackSuccess network changed! abandon result")
            return
        }
        ensureNetworkIDExist()
        detectCacheMap[nowNetworkID]?.let {
            it.addToPassablePool(info)
        }
    }

    fun getNetworkId(): String = nowNetworkID


    /**
     * 刷新探测结果缓存池
     */
    fun refreshDetectorCache() {
        QLog.i(TAG, "refreshDetectorCache, nowNetworkID = $nowNetworkID")
        ensureNetworkIDExist()
        val urlInfos = ArrayList<UrlInfo>()

        detectCacheMap[nowNetworkID]?.removeInvalidUrlInfoFromPassablePool()?.let {
            urlInfos.addAll(it)
        }

        detectCacheMap[nowNetworkID]?.getUrlInfosFromObservePool()?.let {
            urlInfos.addAll(it)
        }

        QuicDetector.detect(urlInfos, nowNetworkID)
    }

    /**
     * Network switches reach this object only through the listener registered here. Without it,
     * nowNetworkID does not follow connectivity changes.
     */
    fun registNetworkChangeListener() {
        NetworkChangeNotifier.getInstance()
            .addNetworkTypeChangeListener(networkTypeChangeListener)
    }

    fun unregistNetworkChangeListener() {
        NetworkChangeNotifier.getInstance()
            .removeNetworkTypeChangeListener(networkTypeChangeListener)
    }

    /**
     * Holds three lists, each with its own read-write lock. Every add first removes the info from
     * the other pools, so a UrlInfo normally sits in only one pool at a time.
     */
    class CachePool {
        companion object {
            /**
             * 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
             */
            private const val PASS_MAX_INVALID_TIME = (60 * 60 * 1000).toLong()
            /**
             * 7,200,000 ms, which is two hours.
             */
            private const val IMPASS_MAX_INVALID_TIME = (2 * 60 * 60 * 1000).toLong()
        }

        private val passablePool: MutableList<UrlInfo> = ArrayList()
        private val impassablePool: MutableList<UrlInfo> = ArrayList()
        private val observePool: MutableList<UrlInfo> = ArrayList()

        private val passablePoolRWL = ReentrantReadWriteLock()
        private val impassablePoolRWL = ReentrantReadWriteLock()
        private val observePoolRWL = ReentrantReadWriteLock()

        /**
         * Each list change runs under that list's write lock, so the change cannot overlap a
         * reader that holds the read lock.
         */
        private fun <T> addSafe(list: MutableList<T>, lock: ReadWriteLock, o: T) {
            ReadWriteLockUtils.dealWithWriteLock(lock, Runnable {
                list.add(o)
            })
        }

        private fun <T> removeSafe(list: MutableList<T>, lock: ReadWriteLock, o: T) {
            ReadWriteLockUtils.dealWithWriteLock(lock, Runnable {
                list.remove(o)
            })
        }

        fun addToImpassablePool(info: UrlInfo) {
            removeSafe(passablePool, passablePoolRWL, info)
            removeSafe(impassablePool, impassablePoolRWL, info)
            removeSafe(observePool, observePoolRWL, info)
            // Added under the pool's write lock, like the removals above. The copy carries the
            // current elapsedRealtime, and isImpassableAndValid measures its two-hour window from
            // that time.
            addSafe(impassablePool, impassablePoolRWL, UrlInfo.copyFrom(info, SystemClock.elapsedRealtime()))
        }

        /**
         * Keeps a running count of 10000 failures. The new copy takes its updateTime from the
         * existing observe entry and adds one to its updateCount. Once isReachObserveThreshold
         * reports true, the info moves to the impassable pool instead of going back into the
         * observe pool.
         */
        fun addToObservePool(urlInfo: UrlInfo) {
            removeSafe(passablePool, passablePoolRWL, urlInfo)
            removeSafe(impassablePool, impassablePoolRWL, urlInfo)
            val updateUrlInfo = UrlInfo.copyFrom(urlInfo)
            ReadWriteLockUtils.dealWithReadLock(observePoolRWL, Runnable {
                // If this is the first failure, there is no earlier entry and the copy keeps its
                // own count and time. Otherwise the earlier values are carried over, so
                // observation builds up across failures instead of starting again.
                val index = observePool.indexOf(urlInfo)
                if (index != -1) {
                    val url = observePool[index]
                    updateUrlInfo.updateTime = url.updateTime
                    updateUrlInfo.updateCount = url.updateCount + 1
                }
            })
            removeSafe(observePool, observePoolRWL, urlInfo)
            if (updateUrlInfo.isReachObserveThreshold()) {
                addSafe(impassablePool, impassablePoolRWL, UrlInfo.copyFrom(urlInfo))
            } else {
                addSafe(observePool, observePoolRWL, updateUrlInfo)
            }
        }

        fun addToPassablePool(info: UrlInfo) {
            removeSafe(passablePool, passablePoolRWL, info)
            removeSafe(impassablePool, impassablePoolRWL, info)
            removeSafe(observePool, observePoolRWL, info)
            // Added under the pool's write lock, like the impassable add. The fresh elapsedRealtime
            // stamp restarts the one-hour window checked by isPassableAndValid.
            addSafe(passablePool, passablePoolRWL, UrlInfo.copyFrom(info, SystemClock.elapsedRealtime()))
        }

        /**
         * Uses the read lock, so many requests can check at once. The result comes back through a
         * local var captured by the Runnable. An info that is missing or expired gives false.
         */
        fun isPassableAndValid(urlInfo: UrlInfo): Boolean {
            var findValidUrlInfo = false
            ReadWriteLockUtils.dealWithReadLock(passablePoolRWL, Runnable {
                val index = passablePool.indexOf(urlInfo)
                if (index >= 0) {
                    // 当前URL
                    val url = passablePool[index]
                    // 未过期
                    if (!url.isExpired(PASS_MAX_INVALID_TIME)) {
                        findValidUrlInfo = true
                    }
                }
            })
            return findValidUrlInfo
        }

        /**
         * This is the same lookup as the passable check but with the two-hour limit. canUseQuic
         * uses it only to decide whether to skip detection.
         */
        fun isImpassableAndValid(urlInfo: UrlInfo): Boolean {
            var findValidUrlInfo = false
            ReadWriteLockUtils.dealWithReadLock(impassablePoolRWL, Runnable {
                val index = impassablePool.indexOf(urlInfo)
                if (index >= 0) {
                    val url = impassablePool[index]
                    // 未过期
                    if (!url.isExpired(IMPASS_MAX_INVALID_TIME)) {
                        findValidUrlInfo = true
                    }
                }
            })
            return findValidUrlInfo
        }

        /**
         * Returns the entries it removed, so refreshDetectorCache can send them to the detector
         * again. Entries under an hour old stay in the pool.
         */
        fun removeInvalidUrlInfoFromPassablePool(): ArrayList<UrlInfo> {
            val invalidUrlInfo = ArrayList<UrlInfo>()
            // Entries are removed while the write lock is held, so only one caller changes
            // passablePool at a time.
            ReadWriteLockUtils.dealWithWriteLock(passablePoolRWL, Runnable {
                val iterator = passablePool.iterator()
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    if (url.isExpired(PASS_MAX_INVALID_TIME)) {
                        iterator.remove()
                        invalidUrlInfo.add(url)
                    }
                }
            })
            return invalidUrlInfo
        }

        /**
         * Returns a copy taken under the read lock, so the caller can iterate it without holding
         * the lock. The observe entries stay in the pool.
         */
        fun getUrlInfosFromObservePool(): ArrayList<UrlInfo> {
            val urlInfos = ArrayList<UrlInfo>()
            ReadWriteLockUtils.dealWithReadLock(observePoolRWL, Runnable {
                observePool.iterator().let {
                    while (it.hasNext()) {
                        urlInfos.add(it.next())
                    }
                }
            })
            return urlInfos
        }
    }
}
