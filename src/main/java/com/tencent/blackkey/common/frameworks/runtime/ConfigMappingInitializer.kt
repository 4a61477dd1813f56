package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.tme.platform.inject.contracts.IInjectMulti
import dc.Injectable

@Injectable
interface ConfigMappingInitializer : IInjectMulti {
    fun initiateMapping(mapping: MutableMap<Class<*>, Class<*>>)
}
