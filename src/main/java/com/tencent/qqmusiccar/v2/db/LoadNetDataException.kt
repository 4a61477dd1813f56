/*
 * A throwable whose default message says network data failed to load and local data is used.
 */
package com.tencent.qqmusiccar.v2.db

class LoadNetDataException(msg: String = "加载网络数据失败，正在使用本地数据") : Throwable(msg)
