package response

/**
 * The video tab CGI's data: its code, how many pages it shows at once (size), whether it has more
 * (more == 1) and its modules, each a shelf of sections of videos.
 */
data class VideoTabResponse(
    val code: Int = 0,
    val size: Int? = null,
    val more: Int = 0,
    val modules: List<Module>? = null,
) {
    /** A module of the tab: its key, title and style (the shelf's layout), and its sections. */
    data class Module(
        val key: String = "",
        val title: String = "",
        val style: Int = 0,
        val sections: List<Section> = emptyList(),
    )

    /** A section of a module: its title and videos. */
    data class Section(
        val title: String = "",
        val items: List<Item> = emptyList(),
    )

    /** A video: its id, url, title and cover picture. */
    data class Item(
        val id: String = "",
        val url: String = "",
        val title: String = "",
        val cover: String = "",
    )
}
