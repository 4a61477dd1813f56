/*
 * Models the unbind-account reply, which counts as successful only when the base check passes and
 * errMsg equals "success".
 */
package com.tencent.qqmusiccar.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * @Description 车机端解绑
 */
@Keep
data class UnbindAccountRsp(
    @SerializedName("errMsg")
    val errMsg:String = ""
) : QQMusicCarBaseRepo() {
    override fun isSuccess(): Boolean {
        // An empty errMsg, the constructor default, never passes.
        return super.isSuccess() && errMsg == "success"
    }
}
