/*
 * Keeps the current login token in memory behind a read-write lock, and fills it during
 * construction by reading and parsing a JSON file from the data directory. Callers check or fetch
 * the token under the read lock. Loading swaps the token in under the write lock. A supervised
 * coroutine scope on the IO dispatcher sends uncaught errors to the logger.
 */
package com.tencent.qqmusic.manager

import com.google.gson.Gson
import com.tencent.qqmusic.util.Logger
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import token.LoginToken

/***
 * 登录管理
 */
class LoginManager(
    /***
     * 用户登录信息文件存放目录
     */
    private val dataDir: File,
    /***
     * 日志
     */
    private val logger: Logger,
    /***
     * JSON 解析
     */
    private val gson: Gson
) {
    companion object {
        /***
         * 用户登录信息文件
         */
        const val LOGIN_FILE = "login.json"
    }

    /***
     * 异常处理
     */
    @Suppress("ObjectLiteralToLambda")
    private class LoginManagerExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val manager: LoginManager
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Logs any uncaught exception from coroutines in the scope. Because the scope uses a
         * SupervisorJob, one failing child does not cancel the others.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            manager.logger.error("LoginManager", "", exception)
        }
    }

    /***
     * [CoroutineScope] 协程上下文
     */
    @Suppress("DEPRECATION")
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + LoginManagerExceptionHandler(
            CoroutineExceptionHandler,
            this
        )
    )

    /***
     * 读写锁
     */
    private val lock = ReentrantReadWriteLock()

    /***
     * [LoginToken] 默认初始化为 null, 是否登录通过判断此值是否为空
     */
    private var loginToken: LoginToken? = null

    /**
     * Observer List
     */
    private val observers: MutableList<WeakReference<Any>> = mutableListOf()

    /**
     * Blocks construction until the file has been read, so the token is already set before any
     * caller can query it.
     */
    init {
        loadLoginToken()
    }

    /***
     * 是否登录
     */
    fun hasLoginToken() = with(lock.readLock()) {
        lock()
        try {
            return@with loginToken != null
        } finally {
            unlock()
        }
    }

    /***
     * 获取用户登录令牌
     */
    fun getLoginToken() = with(lock.readLock()) {
        lock()
        try {
            return@with loginToken
        } finally {
            unlock()
        }
    }

    /***
     * [LoginManager] 初始化时从本地磁盘文件中加载 [LoginToken]
     */
    private fun loadLoginToken() {
        runBlocking {
            // Reads the file on the IO dispatcher. A missing file yields null, which leaves the
            // manager logged out.
            val loginToken = withContext(Dispatchers.IO) {
                val loginFile = File(dataDir, LOGIN_FILE)
                return@withContext if (loginFile.exists()) {
                    val json = loginFile.readText()
                    logger.info("LoginManager", "load")
                    gson.fromJson(json, LoginToken::class.java)
                } else {
                    null
                }
            }
            // A read lock cannot be upgraded to a write lock, so if this thread holds no write
            // lock, it first releases all of its read holds. For example, two read holds are
            // released, then taken again in the finally block before the write lock is released,
            // which downgrades the lock and keeps other writers out in between.
            with(lock.readLock()) {
                var releaseCount = 0
                if (lock.writeHoldCount == 0) {
                    releaseCount = lock.readHoldCount
                }
                repeat(releaseCount) {
                    unlock()
                }
                val writeLock = lock.writeLock()
                writeLock.lock()
                try {
                    // Assigns to the field, not to the local variable of the same name that
                    // shadows it.
                    this@LoginManager.loginToken = loginToken
                } finally {
                    repeat(releaseCount) {
                        lock()
                    }
                    writeLock.unlock()
                }
            }
        }
    }
}
