package com.lordaren.fireeye.lib.base.cosupload

/**
 * The business a file uploaded to object storage belongs to.
 */
enum class BizDomain {
    MEMORY_DUMP,
    Leak,
    OOM
}
