package com.tencent.qqmusic.storage.scan.callback

/**
 * 回调接口: 选择文件夹
 */
interface FolderPickerCallback
