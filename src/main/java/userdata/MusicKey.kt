package userdata

/**
 * The credentials of a login: tokens, the music key and its cookie, and the time the key was
 * issued.
 */
data class MusicKey(
    val accessToken: String = "",
    val refreshToken: String = "",
    val musicKey: String = "",
    val cookie: String = "",
    val authCode: String = "",
    val keyTime: Long = 0L,
    val secret: String = ""
)
