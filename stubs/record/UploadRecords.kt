// Stand-in for the COS upload module's records of unfinished uploads (the upload SDK is not served by any
// registry): records are kept per file sha1 in memory.
package record

import java.util.concurrent.ConcurrentHashMap

object UploadRecords {
    private val records = ConcurrentHashMap<String, Any>()

    fun clear(sha1: String) {
        records.remove(sha1)
    }
}
