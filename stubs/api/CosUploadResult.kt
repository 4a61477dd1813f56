// Stand-in for the COS upload module's result of one file's upload (the upload SDK is not served by any registry).
package api

class CosUploadResult(var status: Int? = null) {
    override fun toString(): String = "CosUploadResult(status=$status)"
}
