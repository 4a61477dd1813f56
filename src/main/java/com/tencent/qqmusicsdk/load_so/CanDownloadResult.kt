package com.tencent.qqmusicsdk.load_so

/**
 * 是否允许下载
 *
 * @property enable 是否允许下载 true 可以下载 false 禁止下载
 *
 * @property code 处理结果的code码
 *
 * @property msg  处理结果的msg信息
 */
data class CanDownloadResult(val enable: Boolean = true, val code: Int = 0, val msg: String? = null) {
}
