// Stand-in for the COS upload module's upload task (the upload SDK is not served by any registry): it runs
// its stages in order on its own thread and tells its listeners of the first stage that does not pass.
package task

import api.CosUploadResult
import api.FileUploadInfo
import interceptor.BaseUploadInterceptor
import java.util.concurrent.CopyOnWriteArrayList
import listener.UploadTaskListener

class UploadTask private constructor(builder: Builder) {
    val bid: String? = builder.bid
    val filePath: String? = builder.filePath
    val filePaths: ArrayList<String>? = builder.filePaths
    val sha1: String? = builder.sha1
    val packageId: Int = builder.packageId
    val uploadSession: String? = builder.uploadSession
    val fileUploadInfo: FileUploadInfo? = builder.fileUploadInfo
    private val interceptors = ArrayList(builder.interceptors)
    private val listeners = CopyOnWriteArrayList<UploadTaskListener>()

    @Volatile
    private var cancelled = false

    init {
        builder.listener?.let { listeners.add(it) }
    }

    fun addListener(listener: UploadTaskListener) {
        listeners.addIfAbsent(listener)
    }

    fun start() {
        Thread({
            for (interceptor in interceptors) {
                if (cancelled) {
                    return@Thread
                }
                if (!interceptor.intercept(this)) {
                    val result = CosUploadResult(interceptor.status)
                    listeners.forEach { it.onFail(interceptor.status, result) }
                    return@Thread
                }
            }
            if (!cancelled) {
                val result = CosUploadResult(interceptors.lastOrNull()?.status)
                listeners.forEach { it.onSuccess(result) }
            }
        }, "UploadTask-$packageId").start()
    }

    fun cancel() {
        cancelled = true
    }

    class Builder {
        internal var bid: String? = null
        internal var filePath: String? = null
        internal var filePaths: ArrayList<String>? = null
        internal var sha1: String? = null
        internal var packageId: Int = 0
        internal var uploadSession: String? = null
        internal var fileUploadInfo: FileUploadInfo? = null
        internal var listener: UploadTaskListener? = null
        internal val interceptors = ArrayList<BaseUploadInterceptor>()

        fun bid(bid: String?) = apply { this.bid = bid }
        fun filePath(filePath: String) = apply { this.filePath = filePath }
        fun filePaths(filePaths: ArrayList<String>) = apply { this.filePaths = filePaths }
        fun sha1(sha1: String) = apply { this.sha1 = sha1 }
        fun packageId(packageId: Int) = apply { this.packageId = packageId }
        fun uploadSession(uploadSession: String?) = apply { this.uploadSession = uploadSession }
        fun fileUploadInfo(fileUploadInfo: FileUploadInfo) = apply { this.fileUploadInfo = fileUploadInfo }
        fun listener(listener: UploadTaskListener) = apply { this.listener = listener }
        fun addInterceptor(interceptor: BaseUploadInterceptor) = apply { interceptors.add(interceptor) }
        fun build() = UploadTask(this)
    }
}
