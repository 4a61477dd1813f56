package com.tencent.qqmusiccar.login

/**
 * @Description: 账号绑定回调接口
 */
interface OnBindAccountListener {

    /**
     * 绑定成功回调
     */
    fun onBindSuccess()


    /**
     * 绑定错误回调
     * @param message 错误信息
     */
    fun onBindError(message: String)
}
