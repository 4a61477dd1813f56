/*
 * Abstract base that stores optional result, completion and error-code callbacks, plus private
 * retry, path, checksum and cache-size settings.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.download

abstract class ResourceTask(
    private val onResult: ((String) -> Unit)? = null,
    private val onComplete: (() -> Unit)? = null,
    private val onError: ((Int, String) -> Unit)? = null
) {
    private var retryCount = -1
    private var maxRetries: Int = 10
    private var resourceUrl: String = ""
    private var savePath: String = ""
    private var checksum: String = ""
    private var tempPath: String = ""
    /**
     * Evaluates 50 * 1024 * 1024 = 52,428,800 as an Int, which fits, then widens it to Long.
     */
    private var maxCacheSize: Long = (50 * 1024 * 1024).toLong()

    companion object
}
