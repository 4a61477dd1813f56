// Stand-in for the COS upload module's answer with the uploaded files' urls (the upload SDK is not served by any registry).
package api

class CosUploadResponse {
    var fileUrls: ArrayList<FileUrl>? = null

    class FileUrl {
        var urlInfo: FileUrlInfo? = null
    }
}
