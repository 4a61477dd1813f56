package pn

/**
 * An item of a recommend feed shelf: its kind, category and id (which the feed's next requests
 * list as seen), and its title, subtitle and cover (as the hi-fi area's cards name them).
 */
class ShelfItem(
    private val kind: Int = 0,
    private val category: Int = 0,
    private val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val cover: String = "",
) {
    fun kind(): Int = kind

    fun category(): Int = category

    fun id(): String = id
}
