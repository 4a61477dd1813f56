package com.tencent.blackkey.common.frameworks.runtime

/**
 * Implemented by the Application: hands out the framework's AppContext (made once at start-up).
 */
interface ModularContextProvider {
    val modularContext: AppContext
}
