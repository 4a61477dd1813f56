/*
 * Injectable hook that adds IManager class-to-class entries; BaseContext merges all bound ones
 * with the caller's own before creating managers.
 */
package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import com.tencent.tme.platform.inject.contracts.Injectable

@Injectable
interface ManagerMappingInitializer : IInjectMulti {
    fun initiateMapping(mapping: MutableMap<Class<out IManager>, Class<out IManager>>)
}
