/*
 * Builds one instance of T lazily from the argument of the first call, using double-checked
 * locking, and returns that same instance on every later call unless the SwordProxy gate supplies
 * a result instead.
 */
package com.tencent.qqmusic.third.api.component

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator : ((A) -> T)? = creator
    @Volatile
    private var value: T? = null

    private val tag : String = "SingletonHolder "

    fun getOrCreate(arg: A): T {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1095].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                arg,
                this,
                75967
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as T
            }
        }
        // The fast path reads the volatile field without locking. Inside the lock the field is
        // checked again, so threads that race past the first null check create only one instance.
        // The factory is then dropped, so the arguments of later calls are ignored.
        return value ?: synchronized(this) {
            value.let {
                if(it != null) {
                    ThirdApiLog.info(tag , "----->3")
                    return value!!
                }
                ThirdApiLog.info(tag , "----->4")
                value = creator!!(arg)
                creator = null
                value
            }
        }!!
    }
}
