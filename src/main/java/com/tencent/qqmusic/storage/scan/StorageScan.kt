package com.tencent.qqmusic.storage.scan

/**
 * #### StorageScan: 扫描模块
 */
class StorageScan
