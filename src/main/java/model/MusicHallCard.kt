package model

/**
 * A card of a music hall shelf as the pad's shelf cards draw it: its picture, title and subtitle,
 * and the card type and subtype that pick what it shows.
 */
data class MusicHallCard(
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val type: Int = 0,
    val subType: Int = 0
)
