/*
 * Lets an implementer supply domain switch items keyed by string; the default supplies none.
 */
package com.lordaren.cyclone.builder.adapter.domain

import com.lordaren.cyclone.domain.DomainSwitchItem

interface DomainSwitcher
{
    fun getSwitchItems(): HashMap<String, DomainSwitchItem>? = null
}
