/*
 * Supplies ILifecycleAware instances by class. Classes implementing IManager are fetched from the
 * AppContext manager lookup. Other classes are built with their no-argument constructor and cached
 * in a concurrent map, so repeated loads return the stored instance. ILifecycleAwareAndroid
 * classes also get onCreate with the application before they are cached. peek reads the same
 * sources but never creates anything.
 */
package com.tencent.tme.platform.container.impl

import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import lifecycle.AwareLoader as LifecycleAwareLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * 用于实例化ILifecycleAware
 *
 * 注意：
 * 1. 维护所有lifecycle aware 对象的单例
 */
class ModularLifecycleLoader(private val modularContext: AppContext) : LifecycleAwareLoader{

    private val lifecycleAwareInstanceMap:ConcurrentHashMap<Class<out ILifecycleAware>, ILifecycleAware>
            = ConcurrentHashMap()

    /**
     * 实例化[ILifecycleAware]。
     */

    override fun load(clazz: Class<out ILifecycleAware>): ILifecycleAware {
        val result = if (IManager::class.java.isAssignableFrom(clazz)) {// IManager 实现了ILifecycleAware
            modularContext.getManager(clazz as Class<IManager>)
        } else if (ILifecycleAwareAndroid::class.java.isAssignableFrom(clazz)) { ///ILifecycleAwareAndroid的实现
            var impl: ILifecycleAware? = this.lifecycleAwareInstanceMap[clazz]
            if (impl == null) { //init
                impl = clazz.newInstance() as ILifecycleAwareAndroid
                // onCreate runs before the instance is cached. If two threads race, both new
                // instances get onCreate, but only the one stored first is returned.
                impl.onCreate(modularContext.application)

                // putIfAbsent returns the instance another thread already stored, which then
                // replaces this one.
                val arg = this.lifecycleAwareInstanceMap.putIfAbsent(clazz, impl)
                if (arg != null) {
                    impl = arg
                }
            }
            impl
        } else{ ///ILifecycleAware的实现
            var impl: ILifecycleAware? = this.lifecycleAwareInstanceMap[clazz]
            if (impl == null) { //init
                impl = clazz.newInstance()

                val arg = this.lifecycleAwareInstanceMap.putIfAbsent(clazz, impl)
                if (arg != null) {
                    impl = arg
                }
            }
            impl
        }

        // Throws if the manager lookup returned null.
        return result!!
    }

    /**
     * 查看是否已实例化[ILifecycleAware]。
     */
    override fun peek(clazz: Class<out ILifecycleAware>): ILifecycleAware? {
        return when {
            IManager::class.java.isAssignableFrom(clazz) -> modularContext.peekManager(clazz as Class<IManager>)
            ILifecycleAwareAndroid::class.java.isAssignableFrom(clazz) -> this.lifecycleAwareInstanceMap[clazz]
            else -> this.lifecycleAwareInstanceMap[clazz]
        }
    }

}
