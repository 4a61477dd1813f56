package recommend

/** Same as [playlistmodel.PlaylistPage]. */
typealias PlaylistPage = playlistmodel.PlaylistPage
