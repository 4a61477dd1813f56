package ap

/** Same as [playlistmodel.PlaylistPage]. */
typealias PlaylistPage = playlistmodel.PlaylistPage
