/*
 * Routes file uploads either to an upload implementation found by reflection or to a no-op that
 * reports failure. The config decides first: while it is disabled, every upload goes to a fresh
 * NoOpImpl. Once it is enabled, the first upload looks up the bridge class and caches the result
 * in impl for all later calls. Listeners learn the outcome only through onResponse.
 */
package com.lordaren.fireeye.lib.base.cosupload

import com.lordaren.fireeye.lib.base.FireEyeLog
import java.io.File

object CosUpload {
    private var implLoaded = false
    private var impl: Impl = NoOpImpl()

    /**
     * Disabled by default, so uploads report failure until updateConfig supplies an enabled
     * config.
     */
    private val DEFAULT_CONFIG = Config(enable = false, null, null, null, null)
    private var config = DEFAULT_CONFIG

    /**
     * A null config is ignored and the previous one is kept.
     */
    fun updateConfig(config: Config?) {
        FireEyeLog.debug("CosUpload", "[updateConfig] config=$config")
        if (config != null) {
            this.config = config
        }
    }

    fun upload(file: File, bizDomain: BizDomain, expUid: String, listener: UploadListener?) {
        if (!config.enable) {
            FireEyeLog.debug("CosUpload", "[upload] disabled by config")
            NoOpImpl().upload(file, bizDomain, expUid, listener)
            return
        }
        if (!implLoaded) {
            // 首次上传时通过反射加载实际实现，失败则保留空实现
            try {
                impl = Class.forName("com.lordaren.fireeye.cosupload.ImplBridge")
                    .getDeclaredMethod("getImpl")
                    .apply { isAccessible = true }
                    .invoke(null) as Impl
            } catch (th: Throwable) {
                FireEyeLog.errorThrowable("CosUpload", "[init] find impl by reflect fail", th)
            }
            // Set even after a failed lookup, so reflection runs at most once and later uploads
            // stay on the no-op.
            implLoaded = true
        }
        impl.upload(file, bizDomain, expUid, listener)
    }

    class Config(
        val enable: Boolean,
        val region: String?,
        val secretId: String?,
        val secretKey: String?,
        val bucket: String?,
        val enableRetry: Boolean = false,
        val enableCompress: Boolean = false,
        val partSize: Long = 1024L * 1024
    )

    interface Impl {
        fun upload(file: File, bizDomain: BizDomain, expUid: String, listener: UploadListener?)
    }

    /**
     * Always answers a non-null listener with isSuccess() false; with a null listener it does
     * nothing.
     */
    class NoOpImpl : Impl {
        override fun upload(file: File, bizDomain: BizDomain, expUid: String, listener: UploadListener?) {
            listener?.onResponse(
                object : UploadResponse {
                    override fun isSuccess(): Boolean {
                        return false
                    }
                }
            )
        }
    }

    interface UploadListener {
        fun onResponse(response: UploadResponse)
    }

    interface UploadResponse {
        fun isSuccess(): Boolean
    }
}
