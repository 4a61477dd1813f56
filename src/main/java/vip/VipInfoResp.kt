package vip

/** The VIP login answer (`VipLogin.VipLoginInter.vip_login_base`): its result code and the membership's status and level. */
class VipInfoResp(
    val code: Int = 0,
    val detail: Detail? = null
) {
    class Detail(
        val status: Int = 0,
        val level: Int = 0
    )
}
