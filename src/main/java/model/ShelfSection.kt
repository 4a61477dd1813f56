package model

/** One section of a music hall shelf: the cards it lists, in order. */
data class ShelfSection(val cards: List<MusicHallCard> = emptyList())
