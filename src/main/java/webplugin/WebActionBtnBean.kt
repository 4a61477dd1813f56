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
}
