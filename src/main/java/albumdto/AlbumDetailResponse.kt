package albumdto

/** The answer of the album detail request: the album's details, in data. */
class AlbumDetailResponse {
    var data: Data? = null

    class Data {
        var name: String? = null
        var singer: String? = null
        var cover: String? = null
        var company: String? = null
        var publishDate: String? = null
        var desc: String? = null
        var language: String? = null
        var songNum: Int? = null
    }
}
