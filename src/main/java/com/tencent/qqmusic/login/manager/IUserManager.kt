/*
 * Declares user-session operations: adding and removing QQ and WeChat info listeners, weak-channel
 * quick login and log-off, cancel notification, and converting a uin to long.
 */
package com.tencent.qqmusic.login.manager

interface IUserManager {
    /**
     * 注册QQ信息监听
     */
    fun addQQListener()

    /**
     * 注销qq信息监听
     */
    fun deleteQQListener()

    /**
     * 注册微信监听信息
     */
    fun addWXListener()

    /**
     * 注销微信信息监听
     */
    fun deleteWXListener()

    /**
     * 用弱通道快速登录
     */
    fun quick()

    /**
     * 弱退
     */
    fun weakLogOff()

    /**
     * 通知登录取消
     */
    fun notifyLoginCancel()

    /**
     * 将uin统一处理为long
     */
    fun getUinNum(uin: String?): Long
}
