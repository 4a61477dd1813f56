package codec

import java.net.URLDecoder

/** The text of a push payload, which channels deliver URL-encoded; the text itself when it is not. */
fun String.decode(): String = try {
    URLDecoder.decode(this, "UTF-8")
} catch (e: IllegalArgumentException) {
    this
}
