/*
 * Serializable values that say whether they may be cached and carry a version.
 */
package com.tencent.blackkey.common.frameworks.usecase

import java.io.Serializable

interface Cachable : Serializable {
    fun isCacheable() : Boolean
    val version: Int
}
