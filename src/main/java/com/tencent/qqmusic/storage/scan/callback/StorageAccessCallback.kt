package com.tencent.qqmusic.storage.scan.callback

/**
 * 回调接口: 获取指定目录访问权限
 */
interface StorageAccessCallback
