package h5

import java.net.URLDecoder

/** Reads the values a web page hands over, which come URL-encoded. */
object H5DataUtil {

    /** [value] decoded; as given when it is not valid URL encoding. */
    @JvmStatic
    fun convert(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return try {
            URLDecoder.decode(value, "UTF-8")
        } catch (e: Exception) {
            value
        }
    }
}
