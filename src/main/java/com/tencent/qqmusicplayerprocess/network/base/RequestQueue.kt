/*
 * Keeps at most one in-flight request per rid and dispatches each accepted request to an executor.
 * add builds a request from its cmd code and registers it under its bucket's write lock. If
 * globalForceTimeout is positive, add also starts a coroutine that calls forceTimeout after that
 * delay. cancel, finish and forceTimeout each re-check the entry under the same write lock before
 * removing it. Locks are per bucket (rid % S_SIZE), so requests in different buckets never wait on
 * each other.
 */
package com.tencent.qqmusicplayerprocess.network.base

import android.util.SparseArray
import androidx.annotation.WorkerThread
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.tencent.qqmusicplayerprocess.network.business.NormalRequest
import com.tencent.qqmusicplayerprocess.network.business.executor.ComplexRequestExecutor
import com.lordaren.cyclone.Cyclone
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RequestQueue {

    /**
     * Bucket count; for example, rid 12 maps to bucket 2, and rids 2, 7 and 12 share one lock and
     * one array.
     */
    private const val S_SIZE = 5

    private const val TAG = "RequestQueue"

    private val mForceTimeoutScope = CoroutineScope(Dispatchers.IO)
    private val mWnsExecutor: RequestExecutor? = Cyclone.adapter.wnsAdapter.getWnsExecutor()
    private val mComplexExecutor: RequestExecutor = ComplexRequestExecutor()

    // Requests, locks and force-timeout jobs are sharded into S_SIZE buckets by rid.
    private val mRequestsArrayMap = hashMapOf<Int, SparseArray<Request>>()
    private val mReadWriteLockMap = hashMapOf<Int, ReentrantReadWriteLock>()
    private val mForceTimeoutMap = hashMapOf<Int, SparseArray<Job>>()

    /**
     * Every bucket is created up front, so the !! lookups below succeed for any rid whose
     * remainder falls in 0 until S_SIZE.
     */
    init {
        for (i in 0 until S_SIZE) {
            mRequestsArrayMap[i] = SparseArray()
            mReadWriteLockMap[i] = ReentrantReadWriteLock()
            mForceTimeoutMap[i] = SparseArray()
        }
    }

    @WorkerThread
    internal fun forceTimeout(rid: Int) {
        getReadWriteLock(rid).readLock().lock()
        val existRequest = getCurrentRequests(rid)[rid]
        if (existRequest == null) {
            getReadWriteLock(rid).readLock().unlock()
        } else {
            // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released before the
            // write lock is taken and the entry is read again.
            getReadWriteLock(rid).readLock().unlock()
            getReadWriteLock(rid).writeLock().lock()
            getCurrentForceTimeoutJobMap(rid).remove(rid)
            val currentRequest = getCurrentRequests(rid)[rid]
            if (currentRequest != null) {
                getCurrentRequests(rid).remove(rid)
                currentRequest.setForceTimeOut()
                mComplexExecutor.forceTimeOut(currentRequest)
            }
            getReadWriteLock(rid).writeLock().unlock()
        }
    }

    private fun getCurrentForceTimeoutJobMap(rid: Int): SparseArray<Job> {
        // rid must be non-negative: a negative rid yields a negative remainder with no bucket, and
        // !! throws.
        return mForceTimeoutMap[rid % S_SIZE]!!
    }

    private fun getCurrentRequests(rid: Int): SparseArray<Request> {
        return mRequestsArrayMap[rid % S_SIZE]!!
    }

    private fun getReadWriteLock(rid: Int): ReentrantReadWriteLock {
        return mReadWriteLockMap[rid % S_SIZE]!!
    }

    /**
     * Only cmd 200, 300 and 400 are supported; any other code gives null, which add reports
     * through Network.handleLogicError.
     */
    private fun getRequestByCmd(args: RequestArgs): Request? =
        when (args.cmd) {
            200 -> CgiRequest(args)
            300 -> {
                NormalRequest(args)
            }
            400 -> {
                ModuleCgiRequest(args)
            }
            else -> null
        }

    /**
     * Returns the built request even when it is rejected as a duplicate, but only a newly
     * registered request is executed. The result is null only for an unsupported cmd.
     */
    fun add(args: RequestArgs, listener: OnResultListener?): Request? {
        val request = getRequestByCmd(args)
        if (request == null) {
            Network.handleLogicError(args.rid, listener, "cmd(${args.cmd}) not support", args.extra)
            return null
        }
        Cyclone.monitor.executorMonitor.dispatch {
            it.onRequestStart(request)
        }
        request.setRequestQueue(this)
        request.onResultListener = listener

        var canRequest = false
        getReadWriteLock(request.rid).readLock().lock()
        val existRequest = getCurrentRequests(request.rid)[request.rid]
        if (existRequest == null) {
            getReadWriteLock(request.rid).readLock().unlock()
            getReadWriteLock(request.rid).writeLock().lock()
            // Checked again because another thread may have registered this rid between releasing
            // the read lock and taking the write lock.
            val requestAgain = getCurrentRequests(request.rid)[request.rid]
            if (requestAgain == null) {
                getCurrentRequests(request.rid).put(request.rid, request)
                if (request.args.globalForceTimeout > 0) {
                    val job = mForceTimeoutScope.launch {
                        try {
                            delay(request.args.globalForceTimeout)
                        } catch (e: Throwable) {
                            return@launch
                        }
                        try {
                            forceTimeout(request.rid)
                        } catch (e: Throwable) {
                        }
                    }
                    // Stored after launch but still under the write lock, so cancel and finish for
                    // this rid wait until the job is recorded.
                    getCurrentForceTimeoutJobMap(request.rid).put(request.rid, job)
                }
                canRequest = true
            } else {
                request.logError(TAG, "Duplicated request, throw it.")
            }
            getReadWriteLock(request.rid).writeLock().unlock()
        } else {
            getReadWriteLock(request.rid).readLock().unlock()
            request.logError(TAG, "Duplicated request, throw it.")
        }

        // Execution happens outside the lock so a slow executor does not block other requests in
        // the bucket.
        if (canRequest) {
            request.markRequestTotalStart()
            request(request)
        }
        return request
    }

    @WorkerThread
    fun cancel(rid: Int) {
        getReadWriteLock(rid).readLock().lock()
        val existRequest = getCurrentRequests(rid)[rid]
        if (existRequest == null) {
            getReadWriteLock(rid).readLock().unlock()
        } else {
            getReadWriteLock(rid).readLock().unlock()
            getReadWriteLock(rid).writeLock().lock()
            val currentRequest = getCurrentRequests(rid)[rid]
            if (currentRequest != null) {
                getCurrentRequests(rid).remove(rid)
                // The pending timeout job is cancelled so it cannot fire for a rid that is no
                // longer registered.
                getCurrentForceTimeoutJobMap(rid)[rid]?.cancel()
                getCurrentForceTimeoutJobMap(rid).remove(rid)
                currentRequest.cancel()
                mComplexExecutor.cancelRequest(currentRequest)
            }
            getReadWriteLock(rid).writeLock().unlock()
        }
    }

    @WorkerThread
    fun finish(request: Request) {
        val rid = request.rid
        getReadWriteLock(rid).readLock().lock()
        val existRequest = getCurrentRequests(rid)[rid]
        if (existRequest == null) {
            getReadWriteLock(rid).readLock().unlock()
        } else {
            getReadWriteLock(rid).readLock().unlock()
            getReadWriteLock(rid).writeLock().lock()
            val job = getCurrentForceTimeoutJobMap(rid)[rid]
            // The job is cancelled only while it is still active. The request entry under this rid
            // is removed either way.
            if (job != null && !job.isCancelled && !job.isCompleted) {
                job.cancel(CancellationException("No need to call force timeout, request is finish"))
                getCurrentForceTimeoutJobMap(rid).remove(rid)
            }
            getCurrentRequests(rid).remove(rid)
            getReadWriteLock(rid).writeLock().unlock()
        }
    }

    /**
     * Returns the singleton itself.
     */
    fun get(): RequestQueue = this

    fun request(request: Request) {
        request.logInfo(TAG, "[sp]Execute request")
        // The WNS path is taken only when an mWnsExecutor was supplied. Otherwise, when
        // checkRequest returns true, no executor runs here.
        if (request.isWns() && mWnsExecutor != null) {
            mWnsExecutor.execute(request)
        } else if (!Cyclone.controller.commonConfig.checkRequest(request)) {
            mComplexExecutor.execute(request)
        }
    }
}
