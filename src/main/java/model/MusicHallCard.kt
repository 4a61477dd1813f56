package model

import card.CardContent
import content.CardItems
import navigation.Destination

/**
 * A card of a music hall shelf as the pad's shelf cards draw it: its picture, title and subtitle,
 * the card type and subtype that pick what it shows, and the items it lists (a top list's songs);
 * a category card also holds the page it opens and its icon; content says what a click on it does,
 * and target is the radio a play card plays.
 */
data class MusicHallCard(
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val type: Int = 0,
    val subType: Int = 0,
    val items: CardItems? = null,
    val id: Destination? = null,
    val resid: Int = 0,
    val content: CardContent? = null,
    val target: Long = 0
)
