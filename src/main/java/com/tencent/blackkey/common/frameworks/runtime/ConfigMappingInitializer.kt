/*
 * Injectable multi-binding hook that adds class-to-class entries, which BaseContext merges across
 * all bound instances.
 */
package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.tme.platform.inject.contracts.IInjectMulti
import com.tencent.tme.platform.inject.contracts.Injectable

@Injectable
interface ConfigMappingInitializer : IInjectMulti {
    fun initiateMapping(mapping: MutableMap<Class<*>, Class<*>>)
}
