package com.tencent.blackkey.common.frameworks.runtime

/**
 * What the running build tells the framework about itself: its version number (compared across
 * starts to tell an install or upgrade) and the name of its root folder on external storage.
 */
class AppEnv(
    val versionNumber: Long,
    val externalStorageRootDirName: String
)
