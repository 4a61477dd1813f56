package com.tencent.qqmusic.qplayer.baselib.storage

/**
 * 文件系统
 */
enum class StoragePos {
    /**
     * 内部私有文件，只允许当前APP内部读写，APP卸载后文件删除
     */
    INTERNAL_PRIVATE,

    /**
     * KITKAT 以上，属于App沙盒目录的扩展存储。因此不能保证所有手机都存在，且存储空间不能超过内置存储
     * KITKAT 以下属于外部公开存储目录，但是其内容卸载后不会删除，仍然保留到外部存储中
     */
    EXTERNAL_PRIVATE,

    /**
     * 外部公开文件目录，不会在卸载时删除。应该尽量少用。
     */
    EXTERNAL_PUBLIC
}
