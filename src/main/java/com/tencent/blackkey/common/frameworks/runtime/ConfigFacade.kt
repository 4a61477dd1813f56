package com.tencent.blackkey.common.frameworks.runtime

import java.lang.reflect.Modifier

/**
 * Resolves the singletons (configs) of the AppContext: the class the config mapping names for a
 * class is made through its no-argument constructor; without a mapping the given function makes
 * it; null when neither is there.
 */
class ConfigFacade(initializer: ConfigMappingInitializer) {

    private val mapping: Map<Class<*>, Class<*>> =
        HashMap<Class<*>, Class<*>>().apply { initializer.initiateMapping(this) }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(clazz: Class<T>, function: (() -> T)?): T? {
        val target = mapping[clazz]
        if (target != null && !target.isInterface && !Modifier.isAbstract(target.modifiers)) {
            val constructor = target.getDeclaredConstructor()
            constructor.isAccessible = true
            return constructor.newInstance() as T
        }
        return function?.invoke()
    }
}
