/*
 * A throwable whose default message says there is no network and local data is used.
 */
package com.tencent.qqmusiccar.v2.db

class NoNetworkException(msg: String = "无网络状态，使用本地数据") : Throwable(msg)
