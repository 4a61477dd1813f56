// Stand-in for the COS upload module's request (the upload SDK is not served by any registry).
package cos

import api.FileUrlInfo
import com.tencent.blackkey.backend.cosupload.result.CosUploadException

class CosUploadParams(
    var bid: String? = null,
    var filePaths: ArrayList<String>? = null,
    var callback: Callback? = null
) {
    interface Callback {
        fun onSuccess(fileUrls: ArrayList<FileUrlInfo>)

        fun onFail(e: CosUploadException)
    }

    override fun toString(): String = "CosUploadParams(bid=$bid, filePaths=$filePaths)"
}
