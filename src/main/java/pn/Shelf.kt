package pn

import com.google.gson.annotations.SerializedName

/**
 * A shelf of the recommend feed: its id and key (which the feed's cache tells shelves apart by),
 * its title and style (the layout, as the hi-fi area's shelves name them) and its blocks of items.
 */
class Shelf(
    private val id: Int = 0,
    private val key: String = "",
    @SerializedName("title_template")
    val title: String = "",
    val style: Int = 0,
    private val blocks: List<ShelfBlock> = emptyList(),
) {
    fun id(): Int = id

    fun key(): String = key

    fun blocks(): List<ShelfBlock> = blocks
}
