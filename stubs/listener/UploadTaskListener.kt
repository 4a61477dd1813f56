// Stand-in for the COS upload module's task listener (the upload SDK is not served by any registry).
package listener

import api.CosUploadResult

interface UploadTaskListener {
    fun onFail(status: Int, result: CosUploadResult?)

    fun onSuccess(cosUploadResult: CosUploadResult?)
}
