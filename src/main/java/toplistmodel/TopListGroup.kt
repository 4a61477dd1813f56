package toplistmodel

/** A named group of top lists (for example the charts of one region). */
data class TopListGroup(
    val name: String,
    val id: Int,
    val topList: List<TopListItem>
) {
    /** One top list of a group, with its first songs. */
    data class TopListItem(
        val id: Int,
        val title: String,
        val coverUrl: String,
        val intro: String,
        val listenCount: Long,
        val trackTotal: Int,
        val songs: List<SongItem>
    )
}
