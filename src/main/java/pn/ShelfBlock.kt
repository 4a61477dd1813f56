package pn

/** A block of a recommend feed shelf: its style and items. */
class ShelfBlock(
    val style: Int = 0,
    private val items: List<ShelfItem> = emptyList(),
) {
    fun items(): List<ShelfItem> = items
}
