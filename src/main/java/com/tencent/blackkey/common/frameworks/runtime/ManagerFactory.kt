package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.blackkey.common.frameworks.moduler.IManager
import java.lang.reflect.Modifier

/**
 * Makes managers for the AppContext: a manager class is looked up in the mapping (the modules'
 * managers first, then the mapping initializer's, which wins for the same class) and the class it
 * maps to, or the class itself when it is concrete, is made through its no-argument constructor.
 */
class ManagerFactory(
    mappingInitializer: ManagerMappingInitializer,
    modules: List<ModuleInfo>
) : AppContext.ManagerCreator {

    private val mapping: Map<Class<out IManager>, Class<out IManager>> =
        HashMap<Class<out IManager>, Class<out IManager>>().apply {
            modules.forEach { putAll(it.managers) }
            mappingInitializer.initiateMapping(this)
        }

    override fun create(clazz: Class<out IManager>, context: AppContext): IManager? {
        val target = mapping[clazz] ?: clazz
        if (target.isInterface || Modifier.isAbstract(target.modifiers)) {
            return null
        }
        val constructor = target.getDeclaredConstructor()
        constructor.isAccessible = true
        return constructor.newInstance()
    }
}
