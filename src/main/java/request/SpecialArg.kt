package request

/**
 * The video tab's "load more" mark: its type, the position where the last shown module starts and
 * the id of the last video shown.
 */
data class SpecialArg(
    val type: Int,
    val startPos: Int,
    val id: String,
)
