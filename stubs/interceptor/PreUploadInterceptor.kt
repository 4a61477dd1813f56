// Stand-in for the COS upload module's check before an upload (the upload SDK is not served by any registry):
// the file must exist.
package interceptor

import java.io.File
import task.UploadTask

class PreUploadInterceptor(status: Int) : BaseUploadInterceptor(status) {
    override fun intercept(task: UploadTask): Boolean = task.filePath?.let { File(it).isFile } ?: false
}
