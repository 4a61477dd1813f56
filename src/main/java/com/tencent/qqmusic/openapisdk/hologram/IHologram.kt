/*
 * Supplies the provider set that HologramManager copies into its registry on first access.
 */
package com.tencent.qqmusic.openapisdk.hologram

import java.util.HashSet

interface IHologram {

    fun getProviders(): HashSet<IProvider>
}
