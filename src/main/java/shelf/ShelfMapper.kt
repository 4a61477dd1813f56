package shelf

import card.CardContent
import com.tencent.qqmusiccar.v2.model.hifi.VShelf
import model.MusicHallCard
import model.ShelfData
import model.ShelfSection
import pn.Shelf
import response.VideoTabResponse
import toplistmodel.SongItem
import toplistmodel.TopListArtist

/**
 * Turns the CGIs' shelves (music hall, recommend feed, video tab) into the shelves the pad's pages
 * draw: a shelf's title, its style (the layout Shelf picks) and one section of cards per niche,
 * block or section. A shelf with no cards gives null. A card's content follows its type as the
 * hi-fi area's cards take it (200 a song, 400 an album, 500 a song list); a video is an MV.
 */
object ShelfMapper {

    private fun content(type: Int, id: String, songs: List<SongItem>, songId: Long, playlistDetail: Boolean): CardContent? =
        when (type) {
            200 -> CardContent.SongsCard(songs, songs.indexOfFirst { it.id == songId }.coerceAtLeast(0))
            400 -> id.toLongOrNull()?.let { CardContent.AlbumCard(it) }
            500 -> id.toLongOrNull()?.let { if (playlistDetail) CardContent.PlaylistDetailCard(it) else CardContent.SonglistCard(it) }
            else -> null
        }

    fun mapShelf(shelf: VShelf): ShelfData? {
        val sections = shelf.vNiche.map { niche ->
            val songs = niche.vCard.filter { it.type == 200 }.mapNotNull { song ->
                song.id.toLongOrNull()?.let { SongItem(it, song.title, TopListArtist(song.subtitle, ""), 0) }
            }
            ShelfSection(cards = niche.vCard.map { card ->
                MusicHallCard(
                    title = card.title,
                    subtitle = card.subtitle,
                    imageUrl = card.coverUrl,
                    type = card.type,
                    subType = niche.style,
                    content = content(card.type, card.id, songs, card.id.toLongOrNull() ?: 0L, false),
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
            val songs = block.items().filter { it.kind() == 200 }.mapNotNull { song ->
                song.id().toLongOrNull()?.let { SongItem(it, song.title, TopListArtist(song.subtitle, ""), 0) }
            }
            ShelfSection(cards = block.items().map { item ->
                MusicHallCard(
                    title = item.title,
                    subtitle = item.subtitle,
                    imageUrl = item.cover,
                    type = item.kind(),
                    subType = item.category(),
                    content = content(item.kind(), item.id(), songs, item.id().toLongOrNull() ?: 0L, true),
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
                    content = CardContent.MvCard(item.id, item.title, item.cover),
                )
            })
        }.filter { it.cards.isNotEmpty() }
        if (sections.isEmpty()) {
            return null
        }
        return ShelfData(title = module.title, type = module.style, sections = sections)
    }
}
