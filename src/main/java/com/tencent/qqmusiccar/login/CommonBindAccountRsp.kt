/*
 * Reply to the bind and query calls; keys missing from the JSON default to empty strings.
 */
package com.tencent.qqmusiccar.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class CommonBindAccountRsp(
    @SerializedName("errMsg") val errMsg: String = "",
    @SerializedName("musicID") val musicID: String = ""
) : QQMusicCarBaseRepo() {
    /**
     * An empty or any other message fails even when the base check passes.
     */
    override fun isSuccess(): Boolean {
        return super.isSuccess() && errMsg == "success"
    }
}
