package model

/**
 * The song list the mine page opens: its [type] (4 for a list the user made, 0 for a collected
 * one), its local [localId] and its server [id], as the song-list details page reads them.
 */
data class FolderKey(val type: Int, val localId: Long, val id: Long)
