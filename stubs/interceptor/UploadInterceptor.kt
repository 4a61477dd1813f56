// Stand-in for the COS upload module's upload stage (the upload SDK is not served by any registry): no upload
// service is here, so the stage does not pass.
package interceptor

import task.UploadTask

class UploadInterceptor(status: Int) : BaseUploadInterceptor(status) {
    override fun intercept(task: UploadTask): Boolean = false
}
