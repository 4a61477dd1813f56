/*
 * Partner account identity passed to each call of the binding-account repository.
 */
package com.tencent.qqmusiccar.login

import androidx.annotation.Keep

@Keep
data class BindingAccountInformation(
    val partnerUserId: String,  //	合作方特有key字符串、绑定QQ音乐账号的唯一key
    val partnerToken: String,   //	合作方token
    val partnerDeviceId: String,//	合作方设备id
)
