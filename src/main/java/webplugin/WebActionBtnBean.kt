package webplugin

/**
 * One action button that a web page asks for in the top bar (the JSON of its call, read with
 * Gson): its id ("1" hides the buttons), its type ("text", "pic" or "icon"), its content (the
 * text, or the picture's address) and the page's extra data.
 */
class WebActionBtnBean {
    var id: String = ""
    var type: String = ""
    var content: String = ""
    var extra: String? = null

    /** The page's callback for the button's taps. */
    var callbackId: String? = null

    /** Whether the top bar can take the button: one of its types, or id "1" (hide). */
    fun isValid(): Boolean = id == "1" || type == "text" || type == "pic" || type == "icon"
}
