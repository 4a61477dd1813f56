// Stand-in for the COS upload module's per-file upload info (the upload SDK is not served by any registry).
package api

class FileUploadInfo {
    var sha1: String? = null
}
