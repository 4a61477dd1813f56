package userdata

/**
 * A user's profile as the account service returns it.
 */
data class UserInfo(
    val nick: String = "",
    val avatar: String = "",
    val phoneNumber: String = "",
    val genderValue: Int = 0,
    val expireTime: Long = 0L
)
