package com.tencent.qqmusic.login.business

/**
 * 日志地址配置回调
 */
interface OnLogConfigListener {
    /**
     * 日志输出路径确定的回调
     *
     * @param logPath 日志输出路径
     */
    fun onLogPathConfig(logPath: String)
}
