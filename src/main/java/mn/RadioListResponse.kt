package mn

/** The answer of the radio list request: the radio groups, each with its radios. */
class RadioListResponse {
    var groups: List<Group>? = null

    class Group {
        var id: Long? = null
        var title: String? = null
        var radios: List<RadioItem>? = null
    }

    class RadioItem {
        var id: Long? = null
        var title: String? = null
        var albumId: Long? = null
        var albumMid: String? = null
        var coverUrl: String? = null
    }

    override fun toString(): String = "RadioListResponse(groups=${groups?.size ?: 0})"
}
