package ko

/**
 * Which Hippy bundle load failures send a page to its downgrade (web) address rather than to a
 * second load from the manifest: the manifest turning the bundles off (41), and a page asking for
 * a newer bundle than any on hand (50), which only an update could bring.
 */
object DowngradePolicy {

    @JvmStatic
    fun isDowngradeCode(code: Int): Boolean = code == 41 || code == 50
}
