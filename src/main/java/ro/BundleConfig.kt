package ro

/**
 * The Hippy bundle config (the assets' hippy/config.qmf, read with Gson): its enabled flag and its
 * bundles. Its hash code, over all of it, tells the manifest whether the config was applied already.
 */
data class BundleConfig(
    val enabled: Int = 0,
    val items: List<BundleConfigItem>? = null
) {
    /** The bundle of the entry key [entry], or null when the config has none. */
    fun findItem(entry: String): BundleConfigItem? = items?.firstOrNull { it.entry == entry }
}
