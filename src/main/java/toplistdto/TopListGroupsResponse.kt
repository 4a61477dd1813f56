package toplistdto

/** The answer of the request for all top lists: the groups, each with its top lists. */
class TopListGroupsResponse {
    var groups: List<TopListGroupDto>? = null

    class TopListGroupDto {
        var id: Int? = null
        var name: String? = null
        var items: List<TopListItemDto>? = null

        class TopListItemDto {
            var id: Int? = null
            var title: String? = null
            var cover: String? = null
            var desc: String? = null
            var listenCount: Long? = null
            var trackCount: Int? = null
            var songs: List<SongDto>? = null
        }
    }

    /** One of the first songs of a top list, as its card shows them. */
    class SongDto {
        var id: Long? = null
        var name: String? = null
        var artistName: String? = null
        var artistMid: String? = null
        var duration: Int? = null
    }
}
