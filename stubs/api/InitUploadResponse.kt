// Stand-in for the COS upload module's answer to an upload's start (the upload SDK is not served by any registry).
package api

class InitUploadResponse {
    var uploadSession: String? = null

    var fileUploadInfos: ArrayList<FileUploadInfo> = ArrayList()
}
