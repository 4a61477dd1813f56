package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.blackkey.common.frameworks.moduler.IManager

/**
 * A module of the app: its name and the managers it brings, each manager class (often an
 * interface) mapped to the class that implements it.
 */
class ModuleInfo(
    val name: String,
    val managers: Map<Class<out IManager>, Class<out IManager>> = emptyMap()
)
