package model

/**
 * A shelf of the music hall page: its title, the type that picks its layout and its sections of
 * cards.
 */
data class ShelfData(
    val title: String = "",
    val type: Int = 0,
    val sections: List<ShelfSection> = emptyList()
)
