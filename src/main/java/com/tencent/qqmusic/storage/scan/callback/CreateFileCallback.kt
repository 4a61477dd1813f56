package com.tencent.qqmusic.storage.scan.callback

/**
 * 回调接口: 创建文件
 */
interface CreateFileCallback
