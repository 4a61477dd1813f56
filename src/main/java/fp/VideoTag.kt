package fp

/**
 * A tab of the pad's video page: its type and id (which the video tab CGI takes as the "tag" it
 * lists) and its name.
 */
data class VideoTag(
    val type: String = "",
    val id: String = "",
    val name: String = "",
) {
    fun title(): String = name

    fun describe(): String = "$name ${type}_$id"
}
