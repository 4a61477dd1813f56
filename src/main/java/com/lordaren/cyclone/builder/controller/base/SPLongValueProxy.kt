/*
 * Reads a Long under a fixed key and opens the Cyclone preferences again on every get.
 */
package com.lordaren.cyclone.builder.controller.base

import com.lordaren.cyclone.cache.CycloneSP

/**
 *  从Cyclone的SP中读取long值，不存在时为-1
 */
class SPLongValueProxy(private val key: String) : ValueProxy<Long> {
    override fun get(): Long = CycloneSP.getPrefs().getLong(key, -1)

}
