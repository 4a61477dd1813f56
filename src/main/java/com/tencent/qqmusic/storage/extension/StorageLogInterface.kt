package com.tencent.qqmusic.storage.extension

/** The log output the storage module is set up with (see StorageDataInitConfig). */
interface StorageLogInterface
