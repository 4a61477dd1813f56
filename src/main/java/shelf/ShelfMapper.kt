package shelf

import com.tencent.qqmusiccar.v2.model.hifi.VShelf
import model.MusicHallCard
import model.ShelfData
import model.ShelfSection
import pn.Shelf
import response.VideoTabResponse

/**
 * Turns the CGIs' shelves (music hall, recommend feed, video tab) into the shelves the pad's pages
 * draw: a shelf's title, its style (the layout Shelf picks) and one section of cards per niche,
 * block or section. A shelf with no cards gives null.
 */
object ShelfMapper {

    fun mapShelf(shelf: VShelf): ShelfData? {
        val sections = shelf.vNiche.map { niche ->
            ShelfSection(cards = niche.vCard.map { card ->
                MusicHallCard(
                    title = card.title,
                    subtitle = card.subtitle,
                    imageUrl = card.coverUrl,
                    type = card.type,
                    subType = niche.style,
                )
            })
        }.filter { it.cards.isNotEmpty() }
        if (sections.isEmpty()) {
            return null
        }
        return ShelfData(title = shelf.title, type = shelf.style, sections = sections)
    }

    fun mapShelf(shelf: Shelf): ShelfData? {
        val sections = shelf.blocks().map { block ->
            ShelfSection(cards = block.items().map { item ->
                MusicHallCard(
                    title = item.title,
                    subtitle = item.subtitle,
                    imageUrl = item.cover,
                    type = item.kind(),
                    subType = item.category(),
                )
            })
        }.filter { it.cards.isNotEmpty() }
        if (sections.isEmpty()) {
            return null
        }
        return ShelfData(title = shelf.title, type = shelf.style, sections = sections)
    }

    fun toShelfData(module: VideoTabResponse.Module): ShelfData? {
        val sections = module.sections.map { section ->
            ShelfSection(cards = section.items.map { item ->
                MusicHallCard(
                    title = item.title,
                    imageUrl = item.cover,
                )
            })
        }.filter { it.cards.isNotEmpty() }
        if (sections.isEmpty()) {
            return null
        }
        return ShelfData(title = module.title, type = module.style, sections = sections)
    }
}
