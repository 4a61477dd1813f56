// Stand-in for the COS upload module's task stages (the upload SDK is not served by any registry): each stage
// has its status and tells whether the task may go on.
package interceptor

import task.UploadTask

abstract class BaseUploadInterceptor(val status: Int) {
    abstract fun intercept(task: UploadTask): Boolean
}
