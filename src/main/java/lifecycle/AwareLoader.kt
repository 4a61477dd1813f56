package lifecycle

import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware

/**
 * Makes (or hands out the one already made) lifecycle-aware object of a class.
 */
interface AwareLoader {
    /** The instance of clazz, created on first call. */
    fun load(clazz: Class<out ILifecycleAware>): ILifecycleAware

    /** The instance of clazz if one was loaded already, else null; never creates one. */
    fun peek(clazz: Class<out ILifecycleAware>): ILifecycleAware?
}
