// Stand-in for the COS upload module's stage after an upload (the upload SDK is not served by any registry).
package interceptor

import task.UploadTask

class PostUploadInterceptor(status: Int) : BaseUploadInterceptor(status) {
    override fun intercept(task: UploadTask): Boolean = true
}
