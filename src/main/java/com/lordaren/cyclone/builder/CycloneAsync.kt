package com.lordaren.cyclone.builder

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool

/**
 * The thread pools the network library runs its work on. Each pool has a default of its own and
 * the host app may replace it before the first request.
 */
class CycloneAsync {

    @Volatile
    private var computePool: PriorityThreadPool? = null

    @Volatile
    private var ioPool: PriorityThreadPool? = null

    @Volatile
    private var networkPool: PriorityThreadPool? = null

    @Volatile
    private var callbackPool: PriorityThreadPool? = null

    /** Pool for CPU work such as packing and parsing; requests are also dispatched on it. */
    @Synchronized
    fun computePool(): PriorityThreadPool =
        computePool ?: PriorityThreadPool("cyclone-compute", COMPUTE_POOL_SIZE).also { computePool = it }

    /** Pool for disk work such as caches and network logs. */
    @Synchronized
    fun ioPool(): PriorityThreadPool =
        ioPool ?: PriorityThreadPool("cyclone-io", IO_POOL_SIZE).also { ioPool = it }

    /** Pool for blocking network work such as DNS resolving and connection tests. */
    @Synchronized
    fun networkPool(): PriorityThreadPool =
        networkPool ?: PriorityThreadPool("cyclone-network", NETWORK_POOL_SIZE).also { networkPool = it }

    /** Pool that delivers results to listeners that asked for the callback pool. */
    @Synchronized
    fun callbackPool(): PriorityThreadPool =
        callbackPool ?: PriorityThreadPool("cyclone-callback", CALLBACK_POOL_SIZE).also { callbackPool = it }

    /** Pool that runs prioritized work: the compute pool. */
    fun priorityPool(): PriorityThreadPool = computePool()

    @Synchronized
    fun setComputePool(pool: PriorityThreadPool) {
        computePool = pool
    }

    @Synchronized
    fun setIoPool(pool: PriorityThreadPool) {
        ioPool = pool
    }

    @Synchronized
    fun setNetworkPool(pool: PriorityThreadPool) {
        networkPool = pool
    }

    @Synchronized
    fun setCallbackPool(pool: PriorityThreadPool) {
        callbackPool = pool
    }

    /**
     * Maps a request priority (RequestArgs.priority: 4 for UI requests, 2 by default, lower for
     * background work) to a pool priority.
     */
    fun mapPriority(priority: Int): PriorityThreadPool.Priority = when {
        priority >= 4 -> PriorityThreadPool.Priority.URGENT
        priority >= 2 -> PriorityThreadPool.Priority.NORMAL
        priority == 1 -> PriorityThreadPool.Priority.LOW
        else -> PriorityThreadPool.Priority.BACKGROUND
    }

    private companion object {
        const val COMPUTE_POOL_SIZE = 4
        const val IO_POOL_SIZE = 2
        const val NETWORK_POOL_SIZE = 4
        const val CALLBACK_POOL_SIZE = 2
    }
}
