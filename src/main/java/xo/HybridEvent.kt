package xo

import org.json.JSONObject

/** An event a page triggers for the other live hybrid pages: its name, the page it came from, a code and its data. */
class HybridEvent(val event: String, val url: String, val code: String, val data: JSONObject?) {

    /** A live view or plugin that takes the events pages trigger. */
    interface Receiver {
        fun onHybridEvent(event: HybridEvent)
    }
}
