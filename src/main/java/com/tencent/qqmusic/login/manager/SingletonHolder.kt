/*
 * Lazily builds one instance using double-checked locking on a volatile field. The creator is
 * dropped once it succeeds, so arguments passed to later calls are ignored.
 */
package com.tencent.qqmusic.login.manager

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
