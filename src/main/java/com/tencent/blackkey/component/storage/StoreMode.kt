package com.tencent.blackkey.component.storage

/**
 * Storage location choice; EXTERNAL_OR_INNER tries external storage first and falls back to
 * internal storage if that fails.
 */
enum class StoreMode {
    INNER, // 内部储存
    EXTERNAL, // 外部储存
    SDCARD,
    EXTERNAL_OR_INNER // 优先外存，失败使用内存
}
