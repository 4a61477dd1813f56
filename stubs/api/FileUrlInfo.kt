// Stand-in for the COS upload module's urls of an uploaded file (the upload SDK is not served by any registry).
package api

class FileUrlInfo {
    var url: String? = null

    var cdnUrl: String? = null

    var backupUrl: String? = null
}
