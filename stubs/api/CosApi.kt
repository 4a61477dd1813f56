// Stand-in for the COS upload module's server requests (the upload SDK is not served by any registry): no
// upload service is here, so every request answers with an error.
package api

import callback.RequestCallback

object CosApi {
    /** The error code a request answers with when no upload service is reached. */
    const val ERROR_NO_SERVICE = -1

    fun initUpload(bid: String, filePaths: ArrayList<String>?, callback: RequestCallback<InitUploadResponse>) {
        callback.onError(ERROR_NO_SERVICE)
    }

    fun queryFileUrls(bid: String?, results: ArrayList<CosUploadResult>, callback: RequestCallback<CosUploadResponse>) {
        callback.onError(ERROR_NO_SERVICE)
    }
}
