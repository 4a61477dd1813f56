/*
 * Works like SingletonHolder, but the creator takes no argument. Each getInstance call logs, then
 * returns the cached value or builds it once under the lock and drops the creator.
 */
package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.RLog

open class SingletonHolderNoParam<out T>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(): T {
        val i = instance
        RLog.d("SingletonHolder ", "getInstance")
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!()
                instance = created
                creator = null
                created
            }
        }
    }
}
