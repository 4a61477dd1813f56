/*
 * Declares the operations for binding a third-party account: registering bind and login-state
 * listeners, setting a token, and starting, checking, refreshing, cancelling, clearing and
 * unbinding a binding. Because the interface extends OnBindAccountListener, an implementation also
 * receives the bind success and error callbacks itself. The two suspend queries return a Pair
 * whose first value is a flag, or null.
 */
package com.tencent.qqmusiccar.login

interface OnBindingAccountInterface : OnBindAccountListener {
        /**
         * @Description:  添加绑定账号的监听器
         */
        fun addBindAccountListener(listener: OnBindAccountListener)


        /**
         * @Description:  移除绑定账号的监听器
         */
        fun removeBindAccountListener(listener: OnBindAccountListener)


        /**
         * 设置绑定态
         * @param account  绑定的状态
         */
        fun setBindingToken( account: String)

        /**
         * 绑定接口
         */
        fun bindAccount(account: String)


        /**
         * 获取绑定的账号
         * first  是否被绑定
         * second  绑定的账号信息
         */
        suspend fun getBindingAccountInfo(): Pair<Boolean, BindingAccountInformation>?

        /**
         * 判断当前是否存在绑定态
         */
        fun isBindingValid(): Boolean


    /**
     * 判断是否是绑定态
     */
    fun isBound(): Boolean

        /**
         * 刷新绑定账号
         */
        fun refreshBinding()

        /**
         * 清除绑定账号
         */
        fun clearBinding()

    /**
     * 是否正在绑定
     */
    fun isBindingInProgress(): Boolean

    /**
     * 查询绑定状态
     */

    suspend fun checkBindingStatus(): Pair<Boolean, String>?




    /**
     * 取消绑定操作
     */
    fun cancelBinding()

    /**
     * 是否普通登录或者绑定登录
     */
    fun isAccountBound():Boolean

    /**
     * @Description: 开始绑定
     */
    fun startBinding()

    /**
     * The callback defaults to null, so a caller may unbind without hearing the result; success
     * and failure arrive through OnUnbindCallback.
     */
    fun unbindBindingAccount(callback: OnUnbindCallback? = null)

    /**
     * 添加登录状态改变的监听器
     */
    fun addLoginStateListener(listener: OnThirdAccountLoginStateListener)
    /**
     * 移除登录状态改变的监听器
     */
    fun removeLoginStateListener(listener: OnThirdAccountLoginStateListener)

    /**
     * 前往车机自己的账号登录（个人中心），登录后再走第三方账号登录
     */
    fun gotoLogin()

}
