/*
 * Declares an abstract task base that takes optional failure, completion and result callbacks and
 * privately holds status, retry limit, cache size, URL, save path, file name and checksum.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.download

/**
 * 资源任务抽象类
 */
abstract class ResourceTask(
    private val onFailure: ((String) -> Unit)? = null,
    private val onComplete: (() -> Unit)? = null,
    private val onResult: ((Int, String) -> Unit)? = null
) {
    private var status: Int = -1
    private var maxRetries: Int = 10
    /**
     * 50 MiB, i.e. 52,428,800 bytes.
     */
    private var maxCacheSize: Long = 50 * 1024 * 1024

    private var url: String = ""
    private var savePath: String = ""
    private var fileName: String = ""
    private var checksum: String = ""

    companion object
}
