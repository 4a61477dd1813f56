package yn

/** Same as [playlist.PlaylistCard]. */
typealias PlaylistCard = playlist.PlaylistCard
