package com.tencent.qqmusiccar.third

import com.tencent.qqmusiccar.login.OnBindingAccountInterface

private val defaultManager: IThirdManager = object : IThirdManager {}

/**
 * The app's single entry to the head-unit integration: every call goes to [manager].
 */
object ThirdManagerProxy : IThirdManager by defaultManager {

    val manager: IThirdManager
        get() = defaultManager

    /**
     * Receives the state of a finished account binding that came back through a deep link.
     */
    fun interface OnBindingAccountProxy {
        fun onBindingAccount(state: String)
    }

    @JvmField
    var mOnBindingAccountInterfaceProxy: OnBindingAccountProxy? = null

    fun getBindingAccount(): OnBindingAccountInterface? = getBindingAccountInterface()
}
