package com.tencent.qqmusiccommon.storage

/**
 * 已废弃的存储管理接口
 * 核心代码请使用{@link IPlaybackModuleStorageProvider}
 */
@Deprecated("Will be delete soon")
interface IDeprecatedStorageInterface {

    /**
     * 得到所有存储路径
     * @return 所有 存储路径
     */
    val storagePaths2: List<String>?

    /**
     * 存储卷结束
     */
    fun exit()

    /**
     * 存储初始化
     */
    fun initStorage()

    // -----------相关默认的播放路径 ---------------------//
    /**
     * 获取默认的播放路径
     */
    val defaultSongPath: String

    /**
     * 获取播放路径
     * @param type 类型
     * @return 返回播放路径
     */
    fun getPathByType(type: Int): String?

    /**
     * 获取所有可用的播放路径
     * @return 可播放的所有存储路径
     */
    val playbackPaths: List<String>?


}
