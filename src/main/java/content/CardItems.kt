package content

/** What a music hall card lists under its title. */
sealed class CardItems {
    /** A ranked list of items (a top list's first songs). */
    data class ItemList(val items: List<Item>) : CardItems()

    /** One listed item: its title and subtitle (a song and its singer). */
    data class Item(val title: String, val subtitle: String)
}
