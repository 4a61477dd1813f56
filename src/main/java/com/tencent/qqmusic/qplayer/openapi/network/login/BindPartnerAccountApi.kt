/*
 * Bind-account request that adds a need_force_bind flag, sent as 1 unless changed, to the
 * inherited partner fields.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName

class BindPartnerAccountApi : BasePartnerAccountOpiRequest("fcg_music_custom_bind_account.fcg") {

    @SerializedName("need_force_bind")
    var forceBind = 1
}
