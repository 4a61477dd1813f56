package ro

/**
 * One bundle of the Hippy bundle config (the assets' hippy/config.qmf): its entry key, the page
 * name to load, its signature, MD5, size and modification time, its update flags (0: no forced
 * update) and its release time in seconds.
 */
data class BundleConfigItem(
    val entry: String = "",
    val entryName: String? = null,
    val signature: String? = null,
    val md5: String? = null,
    private val size: Int = 0,
    val lastModified: Long = 0L,
    val flags: Int = 0,
    val timestamp: Long = 0L
) {
    fun size(): Int = size
}
