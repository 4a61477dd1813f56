package userdata

/**
 * A user's membership: vip flag and level, the region and city the service reports, and the
 * super-vip flag when present.
 */
data class VipData(
    val flag: Int = 0,
    val level: Int = 0,
    val regionName: String = "",
    val cityName: String = "",
    val svip: Int? = null
)
