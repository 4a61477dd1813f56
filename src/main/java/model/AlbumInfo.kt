package model

/** Same as [albummodel.AlbumInfo]. */
typealias AlbumInfo = albummodel.AlbumInfo
